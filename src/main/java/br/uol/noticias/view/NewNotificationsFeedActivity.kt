/*
 * Shows a timeline of notification cards mixed with ads, or an empty-state panel when the user has
 * no push tags. onCreate inflates the empty state and hides the content. Each onResumeUOL sends
 * the screen metric and calls setView, which compares the current push tags with the cached ones
 * and switches panels, loading data only when the tags have changed and are not empty. A card tap
 * opens the article in a browser and marks it read. A secondary tap opens a bottom dialog whose
 * chosen option is passed to the view model or to sharing, after which the dialog is dismissed.
 */
package br.uol.noticias.view

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewStub
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer

import br.com.obnelia.tools.ads.view.timeline.AdsCardType.MULTISIZED
import br.com.obnelia.tools.ads.view.timeline.AdsCardType.RECTANGLE
import br.com.obnelia.tools.ads.view.timeline.AdsCardType.STICKY
import br.com.obnelia.tools.ads.view.timeline.adsModules
import br.com.obnelia.tools.base.UOLApplication
import br.com.obnelia.tools.base.util.UtilsActivity
import br.com.obnelia.tools.base.util.UtilsToolbar
import br.com.obnelia.tools.config.model.bean.UOLDictionary
import br.com.obnelia.tools.log.model.extensions.logD
import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager
import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean
import br.com.obnelia.tools.nfvb.controller.timeline.OpenNews
import br.com.obnelia.tools.nfvb.model.persistence.timeline.NFVBRepository
import br.com.obnelia.tools.nfvb.view.timeline.BaseNFVBCard
import br.com.obnelia.tools.nfvb.view.timeline.NewsCard
import br.com.obnelia.tools.share.model.business.ShareManager
import br.com.obnelia.tools.timeline.model.module.TimelineModule
import br.com.obnelia.tools.timeline.model.module.include
import br.com.obnelia.tools.timeline.viewmodel.TimelineAdapter
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCard
import br.com.obnelia.tools.views.customtextview.view.CustomTextView
import br.uol.noticias.R
import br.uol.noticias.enums.NotificationsScreenType
import br.uol.noticias.model.bean.config.AppServicesConfigBean
import br.uol.noticias.model.business.BOUtils
import br.uol.noticias.model.business.metrics.tracks.notifications.NotificationsFeedClickNFVBMetricsTrack
import br.uol.noticias.model.business.metrics.tracks.notifications.NotificationsFeedEmptyStateSettingsMetricsTrack
import br.uol.noticias.model.business.metrics.tracks.notifications.NotificationsFeedMetricsTrack
import br.uol.noticias.model.business.metrics.tracks.notifications.NotificationsFeedShareActionMetricsTrack
import br.uol.noticias.model.business.push.UOLNoticiasNotificationBO
import br.uol.noticias.view.notifications.NotificationFeedOptions
import br.uol.noticias.view.notifications.NotificationsActivity
import br.uol.noticias.view.notifications.NotificationsFeedBottomDialogFragment
import br.uol.noticias.view.timeline.NotificationFeedCard
import br.uol.noticias.view.timeline.NotificationFeedCardType.NOTIFICATION_FEED
import br.uol.noticias.view.timeline.NotificationFeedCardType.NOTIFICATION_FEED_NO_PHOTO
import br.uol.noticias.view.timeline.NotificationFeedCardType.NOTIFICATION_NEWSLETTER_FEED
import br.uol.noticias.view.timeline.NotificationFeedCardType.NOTIFICATION_NEWSLETTER_FEED_NO_PHOTO
import br.uol.noticias.view.timeline.TimelineNotificationConverter
import br.uol.noticias.view.timeline.configurator.notificationModules
import br.uol.noticias.viewmodel.notification.NotificationsFeedViewModel
import br.uol.noticias.viewmodel.notification.NotificationsFeedViewModelFactory

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implements OpenNews.SavedItemInterface so that save results for news cards reach this screen.
 */
class NewNotificationsFeedActivity : TimelineBaseActivity(), OpenNews.SavedItemInterface {

    override var lazyLoading: Boolean = true
    /**
     * Sent on every resume in onResumeUOL.
     */
    override var metric: MetricsSendTrackBaseBean? = NotificationsFeedMetricsTrack()
    private var customEmptyState: View? = null
    /**
     * Push tags from the last setView. It starts empty, so a first resume with no tags counts as
     * unchanged and keeps the empty state that onCreate showed. With tags ["a"] the lists differ,
     * so the content is shown and loaded.
     */
    private val pushTags: MutableList<String> = mutableListOf()
    /**
     * Read only inside onCreateOptionsMenu to hide the settings item. onCreate sets it to true,
     * and setView updates it whenever the tags change.
     */
    private var hideSettingsItemToolbar: Boolean = false
    /**
     * One module set is shared by the adapter and the view model factory, so rendering and
     * conversion use the same card definitions.
     */
    private val appModules = TimelineModule().apply {
        include(notificationModules)
        include(adsModules)
    }

    /**
     * Only the four notification card types are opened. Any other type, such as an ad card, is
     * only logged. The cast assumes these four types always carry a NotificationFeedCard.
     */
    private val click: (Int, TimelineCard) -> Unit = { cardType, cardData ->
        if (cardType == NOTIFICATION_FEED.value ||
            cardType == NOTIFICATION_FEED_NO_PHOTO.value ||
            cardType == NOTIFICATION_NEWSLETTER_FEED.value ||
            cardType == NOTIFICATION_NEWSLETTER_FEED_NO_PHOTO.value
        ) {
            openNotification(cardData.cardData as NotificationFeedCard)
        } else {
            logD("Tipo não tratado: $cardType")
        }
    }

    /**
     * The third callback argument is ignored. The same four types open the options dialog instead
     * of the article.
     */
    private val internalClick: (Int, TimelineCard, Int) -> Unit = { cardType, cardData, _ ->
        if (cardType == NOTIFICATION_FEED.value ||
            cardType == NOTIFICATION_FEED_NO_PHOTO.value ||
            cardType == NOTIFICATION_NEWSLETTER_FEED.value ||
            cardType == NOTIFICATION_NEWSLETTER_FEED_NO_PHOTO.value
        ) {
            openNotificationOptionsDialog(cardData.cardData as NotificationFeedCard)
        } else {
            logD("Tipo não tratado: $cardType")
        }
    }

    /**
     * Sends the chosen option to the view model, or to share for SHARE. Every option then
     * dismisses the dialog, which is looked up by the tag used in openNotificationOptionsDialog.
     */
    private val notificationOptionsClick: (NotificationFeedCard, NotificationFeedOptions) -> Unit =
        { card: NotificationFeedCard, action: NotificationFeedOptions ->
            (viewModel as NotificationsFeedViewModel).let {
                when (action) {
                    NotificationFeedOptions.READ_LATER -> it.saveReadLater(card)
                    NotificationFeedOptions.DELETE -> it.saveRemovedItem(card)
                    NotificationFeedOptions.SHARE -> share(card)
                    NotificationFeedOptions.MARK_READ -> it.saveReadItem(card)
                }
            }
            dismissNotificationOptionsDialog()
        }

    /**
     * Uses the click lambda for the main tap and internalClick for the secondary tap.
     */
    override val adapter = TimelineAdapter(appModules, click, internalClick)

    /**
     * Null when no notifications URL is configured. Each read of the getter builds a new factory
     * with a new converter carrying the ad slot map.
     */
    public override val factory: NotificationsFeedViewModelFactory?
        get() = AppServicesConfigBean.getNotificationsUrl()?.let {
            NotificationsFeedViewModelFactory(
                "notifications_feed",
                module = appModules,
                url = it,
                converter = TimelineNotificationConverter(getAdsConfig()),
                applier = "notifications.feed.applier",
                jsonSchemaSubstitutionMap = BOUtils.getJsonSchemaSubstitutionMap()
            )
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val customEmptyStateStub: ViewStub = findViewById(R.id.content_empty_state)
        // The layout resource must be set before inflate. A ViewStub can be inflated only once,
        // and it is then replaced by the inflated view.
        customEmptyStateStub.layoutResource = R.layout.notifications_feed_empty_state_fragment
        customEmptyState = findViewById<ViewStub>(R.id.content_empty_state).inflate()

        // The content starts hidden, with the empty state visible and the settings item hidden,
        // until setView sees a non-empty tag list.
        findViewById<View>(R.id.content_data).visibility = View.GONE
        customEmptyState?.visibility = View.VISIBLE
        hideSettingsItemToolbar = true

        customEmptyState?.findViewById<CustomTextView>(R.id.notifications_feed_card_empty_state_button)
            ?.setOnClickListener {
                // The empty-state button records a metric and opens the notification settings, the
                // same as the toolbar settings item.
                UOLMetricsTrackerManager.getInstance()
                    .sendTrack(NotificationsFeedEmptyStateSettingsMetricsTrack())
                openNotificationsScreen()
            }

        (viewModel as? NotificationsFeedViewModel)?.errorMessage?.observe(
            this,
            Observer<String> { message ->
                if (message != null) {
                    Toast.makeText(this, message, Toast.LENGTH_LONG).show()
                }
            }
        )
    }

    override fun onSavedFailure() {
        // Need to override this
    }

    /**
     * After a save succeeds, the card status is refreshed on the IO dispatcher. The card is cast
     * to NewsCard and converted back to a NotificationFeedCard.
     */
    override fun onSavedSuccess(card: BaseNFVBCard) {
        CoroutineScope(Dispatchers.IO).launch {
            (viewModel as NotificationsFeedViewModel).updateCardStatus(NotificationFeedCard.fromNewsCard(card as NewsCard))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.notifications_feed_toolbar, menu)
        // The item is hidden only while hideSettingsItemToolbar is true at the time the menu is
        // created.
        if (hideSettingsItemToolbar) {
            menu.findItem(R.id.notifications_feed_toolbar_settings).isVisible = false
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The settings item opens the notifications screen. Any other item falls back to the base
        // activity.
        return when (item.itemId) {
            R.id.notifications_feed_toolbar_settings -> {
                openNotificationsScreen()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResumeUOL(resetTimePassed: Boolean) {
        super.onResumeUOL(resetTimePassed)
        UtilsToolbar.setTitle(this, getString(R.string.notifications_feed_activity_title))
        intent?.apply {
            // An identity check works here because enum constants are singletons, and that holds
            // even after the value has passed through the Bundle as a Serializable. Only the
            // TOOLBAR setup sets a navigation icon and makes it act as back.
            if (extras?.get("br.uol.noticias.extra.EXTRA_NOTIFICATIONS_SCREEN_SETUP") === NotificationsScreenType.TOOLBAR) {
                UtilsToolbar.setNavigationIcon(
                    this@NewNotificationsFeedActivity, null
                )
                // This asserts that the base activity has a toolbar at this point.
                toolbar!!.setNavigationOnClickListener { onBackPressed() }
            }
        }
        UOLMetricsTrackerManager.getInstance().sendTrack(metric, this)
        // Runs after the metric is sent, so the panel switch and any reload happen on every resume
        // where the tags have changed.
        setView()
    }

    /**
     * Maps each ad card type to its slot name for TimelineNotificationConverter.
     */
    private fun getAdsConfig() = mapOf(
        RECTANGLE to "notificacoes-medium-rectangle",
        MULTISIZED to "notificacoes-multisized-rectangle",
        STICKY to "notificacoes-feed-sticky",
    )

    private fun dismissNotificationOptionsDialog() {
        val dialog: DialogFragment =
            supportFragmentManager.findFragmentByTag("NOTIFICATIONS_FEED_DIALOG") as DialogFragment
        dialog.dismissAllowingStateLoss()
    }

    private fun getShareData(card: NotificationFeedCard): UOLDictionary {
        val data = UOLDictionary()
        // Without a share URL the dictionary stays empty, so the title is not added either.
        card.extraInfo.shareUrl?.let {
            data.setValue("message.short-url", it)
            data.setValue("message.title", card.title)
        }
        return data
    }

    private fun openNotification(card: NotificationFeedCard) {
        val newsCard = card.toNewsCard()

        UOLMetricsTrackerManager.getInstance()
            .sendTrack(NotificationsFeedClickNFVBMetricsTrack(newsCard.title))

        val bundle = Bundle()
        bundle.putString("br.uol.noticias.extra.CONTENT_URL", card.extraInfo.url)
        // The browser is started first, and the read bookkeeping then runs in the background so
        // that the navigation is not delayed.
        UtilsActivity.startActivity(this, NewBrowserActivity::class.java, NewNotificationsFeedActivity::class.java, bundle)

        CoroutineScope(Dispatchers.IO).launch {
            try {
                // If saving the read item fails, the status update is skipped, so the card does
                // not show as read unless the save succeeded.
                NFVBRepository.saveReadItem(newsCard)
            } catch (e: Exception) {
                return@launch
            }
            try {
                (viewModel as NotificationsFeedViewModel).updateCardStatus(card)
            } catch (e: Exception) {
                // just swallow the error :)
            }
        }
    }

    private fun openNotificationOptionsDialog(card: NotificationFeedCard) {
        // The options callback is attached after newInstance and before show, so the dialog can
        // report the chosen action.
        val bottomDialog = NotificationsFeedBottomDialogFragment.newInstance(card)
        bottomDialog.notificationOptionsClick = notificationOptionsClick
        bottomDialog.show(supportFragmentManager, "NOTIFICATIONS_FEED_DIALOG")
    }

    private fun openNotificationsScreen() {
        val bundle = Bundle()
        // The TOOLBAR setup is passed under the same extra key that onResumeUOL checks on this
        // screen.
        bundle.putSerializable("br.uol.noticias.extra.EXTRA_NOTIFICATIONS_SCREEN_SETUP",
            NotificationsScreenType.TOOLBAR)
        UtilsActivity.startActivity(
            this@NewNotificationsFeedActivity,
            NotificationsActivity::class.java,
            bundle
        )
    }

    private fun setView() {
        // Nothing changes unless the fetched tags differ from the cached list. Example: cached
        // ["a"] and fetched [] makes the list empty, which hides the content and shows the empty
        // state without loading. Cached [] and fetched ["a","b"] shows the content and calls
        // loadData.
        UOLNoticiasNotificationBO().getPushTags().let { updatedPushTags ->
            if (pushTags != updatedPushTags) {
                pushTags.clear()
                pushTags.addAll(updatedPushTags)
                if (pushTags.isEmpty()) {
                    hideSettingsItemToolbar = true
                    findViewById<View>(R.id.content_data).visibility = View.GONE
                    customEmptyState?.visibility = View.VISIBLE
                } else {
                    hideSettingsItemToolbar = false
                    findViewById<View>(R.id.content_data).visibility = View.VISIBLE
                    customEmptyState?.visibility = View.GONE
                    loadData()
                }
            }
        }
    }

    private fun share(item: NotificationFeedCard) {
        UOLMetricsTrackerManager.getInstance()
            .sendTrack(NotificationsFeedShareActionMetricsTrack(item.title))
        // Sharing is skipped while the app is in the background, but the share metric above is
        // still sent.
        if (!UOLApplication.getInstance().isAppInBackground) {
            val defaultFormat =
                ShareManager.getInstance().configBean.formatListConfigBean!!.formatContentList!!["default"]
            val dictionary = UOLDictionary()
            // The card's share data and the app info are merged into one dictionary. The
            // placeholders in the "default" format's content and title are then filled from that
            // dictionary.
            dictionary.merge(getShareData(item))
            dictionary.merge(ShareManager.getInstance().configBean.appInfoConfigBean)
            val txtShare = dictionary.replaceWithDictionaryData(defaultFormat?.content)
            val title = dictionary.replaceWithDictionaryData(defaultFormat?.title)
            // The format entries can be null, and replaceWithDictionaryData is passed those
            // nullable values as they are.
            ShareManager.getInstance().share(this, txtShare, title)
        }
    }
}
