/*
 * Home screen that loads the home timeline and turns taps, scrolling and screen returns into
 * navigation, metrics and reloads. The adapter and the view-model factory share one module set, so
 * the cards the list can render match the cards the factory is given. Three lambdas handle input.
 * The first handles whole-card taps, the second handles taps on parts of a card, and the third
 * handles scroll depth. Each resume picks the login dialog or the location dialog, opens any card
 * passed in the intent, and may open the app menu once. Results from city selection and location
 * loading reload single cards through the view model.
 */
package br.uol.noticias.view

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import br.com.obnelia.tools.ads.model.bean.UOLAdsConfigBean
import br.com.obnelia.tools.ads.view.timeline.AdsCardType
import br.com.obnelia.tools.ads.view.timeline.adsModules
import br.com.obnelia.tools.base.UOLApplication
import br.com.obnelia.tools.base.model.bean.DefaultManagerMessageType
import br.com.obnelia.tools.base.util.UtilsActivity
import br.com.obnelia.tools.base.util.UtilsToolbar
import br.com.obnelia.tools.featuredapps.utils.UtilsExternalAction
import br.com.obnelia.tools.log.model.business.UOLLog
import br.com.obnelia.tools.log.model.extensions.logD
import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager
import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean
import br.com.obnelia.tools.miner.MinerManager
import br.com.obnelia.tools.nfvb.NFVBSingleton
import br.com.obnelia.tools.nfvb.controller.NFVBOpenHelper
import br.com.obnelia.tools.nfvb.view.timeline.BaseNFVBCard
import br.com.obnelia.tools.nfvb.view.timeline.LiveFooterCard
import br.com.obnelia.tools.nfvb.view.timeline.NFVBCardType
import br.com.obnelia.tools.nfvb.view.timeline.NFVBCustomLayout
import br.com.obnelia.tools.nfvb.view.timeline.NewsletterCard
import br.com.obnelia.tools.nfvb.view.timeline.nfvbModules
import br.com.obnelia.tools.nfvb.view.timeline.section.SectionCardType
import br.com.obnelia.tools.nfvb.view.timeline.section.SectionFooterCard
import br.com.obnelia.tools.nfvb.view.timeline.sectionModules
import br.com.obnelia.tools.sociallogin.controller.LoginController
import br.com.obnelia.tools.sociallogin.model.business.login.LoginBO
import br.com.obnelia.tools.timeline.model.business.collapse.CollapseBlockBO
import br.com.obnelia.tools.timeline.model.module.TimelineModule
import br.com.obnelia.tools.timeline.model.module.include
import br.com.obnelia.tools.timeline.viewmodel.TimelineAdapter
import br.com.obnelia.tools.timeline.viewmodel.TimelineViewModelFactory
import br.com.obnelia.tools.timeline.viewmodel.card.BlockInitialCard
import br.com.obnelia.tools.timeline.viewmodel.card.PollCard
import br.com.obnelia.tools.timeline.viewmodel.card.PollCardType
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCard
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCardData
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineLazyCardData
import br.com.obnelia.tools.timeline.viewmodel.pollModule
import br.com.obnelia.tools.timeline.viewmodel.timelineModules
import br.com.obnelia.tools.tutorial.TutorialManager
import br.com.obnelia.tools.webview.model.bean.BrowserBean
import br.com.obnelia.tools.webview.model.bean.MenuClickBean
import br.com.obnelia.tools.webview.model.business.BrowserManager
import br.uol.noticias.AppSingleton
import br.uol.noticias.R
import br.uol.noticias.enums.NotificationsScreenType
import br.uol.noticias.model.bean.config.AppServicesConfigBean
import br.uol.noticias.model.bean.location.LocationManagerMessage
import br.uol.noticias.model.business.BOUtils
import br.uol.noticias.model.business.location.LocationManager
import br.uol.noticias.model.business.menu.MenuBO
import br.uol.noticias.model.business.metrics.tracks.home.HomeMetricsTrack
import br.uol.noticias.model.business.metrics.tracks.home.HomePullToRefreshMetricsTrack
import br.uol.noticias.model.business.metrics.tracks.home.HomeSectionCollapseMetricksTrack
import br.uol.noticias.model.business.metrics.tracks.home.HomeSectionNotCollapseMetricksTrack
import br.uol.noticias.model.business.metrics.tracks.home.HomeUOLMailMetricsTrack
import br.uol.noticias.model.business.metrics.tracks.home.PanMedalsMetricsTrack
import br.uol.noticias.model.business.metrics.tracks.home.SectionHomeClickMetricksTrack
import br.uol.noticias.model.business.metrics.tracks.live.LiveFooterMetricsTrack
import br.uol.noticias.model.business.metrics.tracks.menu.SystemOpenedMenuMetricsTrack
import br.uol.noticias.model.business.metrics.tracks.poll.PollMetricsTrack
import br.uol.noticias.model.business.modules.city.CityManager
import br.uol.noticias.model.business.timeline.timelineCreator
import br.uol.noticias.view.city.CitySelectionActivity
import br.uol.noticias.view.location.LocationPermissionDialogFragment
import br.uol.noticias.view.location.LocationPermissionViewController
import br.uol.noticias.view.notifications.NotificationsActivity
import br.uol.noticias.view.timeline.ForecastStocksCard
import br.uol.noticias.view.timeline.ForecastStocksCardType
import br.uol.noticias.view.timeline.LastNewsCardType
import br.uol.noticias.view.timeline.PanMedalsCard
import br.uol.noticias.view.timeline.PanMedalsCardType
import br.uol.noticias.view.timeline.TimelineAppUOLConverter
import br.uol.noticias.view.timeline.configurator.forecastStocksModules
import br.uol.noticias.view.timeline.configurator.lastNewsModules
import br.uol.noticias.view.timeline.configurator.panMedalsModules

import com.squareup.otto.Subscribe

import java.io.Serializable

import kotlin.jvm.JvmField

/**
 * Besides the timeline, it implements the location permission dialog callbacks, so agreeing or
 * declining comes back here.
 */
class NewHomeActivity : TimelineBaseActivity(), LocationPermissionDialogFragment.PermissionDialogCallback {

    /**
     * Kept as one instance so the permission result and the 777 activity result reach the same
     * controller.
     */
    private val locationPermissionController = LocationPermissionViewController()
    /**
     * True when no valid login exists. It is set in onCreate and set again on resume only when
     * resetTimePassed is true. On resume it decides whether the login dialog is tried instead of
     * the location dialog.
     */
    private var needShowLogin: Boolean = false

    /**
     * The same module set is passed to the adapter and to the factory, so any card type added here
     * becomes available to both.
     */
    private val appModules = TimelineModule().apply {
        include(nfvbModules(NFVBCustomLayout.SPECIAL_HEADER))
        include(pollModule(this@NewHomeActivity))
        include(sectionModules())
        include(forecastStocksModules)
        include(adsModules)
        include(timelineModules)
        include(lastNewsModules)
        include(panMedalsModules)
    }

    /**
     * A when block runs only its first matching branch. So newsletter and live footer taps get
     * their own handling before the generic NFVBCardType.range() branch, even if range() covers
     * them. Each cast below depends on the viewType matching the class of the card data.
     */
    private val click: (Int, TimelineCard) -> Unit = { viewType: Int, card: TimelineCard ->
        when {
            viewType == NFVBCardType.NEWSLETTER.value -> {
                val newsletterClickBean = MenuClickBean(NotificationsActivity::class.java)
                // The newsletter tap opens the notifications screen in newsletter setup, with this
                // activity as its parent.
                newsletterClickBean.putExtra("br.uol.noticias.extra.EXTRA_NOTIFICATIONS_SCREEN_SETUP", NotificationsScreenType.NEWSLETTER)
                newsletterClickBean.putExtra("br.com.obnelia.tools.base.extra.EXTRA_ACTIVITY_PARENT_CLASS", NewHomeActivity::class.java)

                openNews(card, newsletterClickBean)
            }
            viewType == NFVBCardType.LIVE_FOOTER.value -> {
                UOLMetricsTrackerManager.getInstance().sendTrack(LiveFooterMetricsTrack())
                val args = Bundle().apply {
                    // The live timeline is passed as a Serializable, so its runtime object must
                    // implement Serializable, or the cast fails.
                    putSerializable("LiveActivity.LiveTimeline", (card.cardData as LiveFooterCard).liveTimeline as Serializable)
                }

                UtilsActivity.startActivity(this@NewHomeActivity, NewLiveActivity::class.java, args)
            }
            // Any other NFVB news type opens as an article, with no extra click bean.
            viewType in NFVBCardType.range() -> {
                openNews(card)
            }
            viewType == PollCardType.POLL.value -> {
                openPoll(card.cardData as PollCard)
            }
            viewType == SectionCardType.SECTION_HEADER.value -> {
                collapseList(card)
            }
            else -> {
                // Unknown view types are only logged; the tap does nothing else.
                logD("Tipo não tratado: $viewType")
            }
        }
    }

    /**
     * The identifier tells which part of the card was tapped. For a poll, 1 opens it and 0 removes
     * the card from the list. For a section footer, only 0 does anything. Other identifiers fall
     * through the inner when with no effect.
     */
    private val internalClick: (Int, TimelineCard, Int) -> Unit = { viewType: Int, card: TimelineCard, identifier: Int ->
        when {
            viewType == PollCardType.POLL.value -> {
                when (identifier) {
                    1 -> openPoll(card.cardData as PollCard)
                    0 -> viewModel?.removeItem(card)
                }
            }
            viewType == SectionCardType.SECTION_FOOTER.value -> {
                when (identifier) {
                    0 -> openSection(card)
                }
            }
            viewType == ForecastStocksCardType.FORECAST_STOCK.value -> {
                // The card is stored before the city screen opens, so onActivityResult can reload
                // exactly this card when the city request code comes back.
                reloadCard = card.cardData as ForecastStocksCard
                openCitySelectionActivity()
            }
            viewType == PanMedalsCardType.PAN_MEDALS.value -> {
                UOLMetricsTrackerManager.getInstance().sendTrack(PanMedalsMetricsTrack())
                // The medals card is turned into a news card and opened like any article, after
                // its metric is sent.
                TimelineCard((card.cardData as PanMedalsCard).toNewsCard()).apply { openNews(this) }
            }
            else -> logD("Tipo não tratado: $viewType")
        }
    }

    /**
     * Stays -1 until the last-news card has been scrolled to. After that it is the base position
     * used to count news items below it.
     */
    private var lastNewsPosition: Int = -1
    /**
     * Depth events fire only for positions beyond the furthest one reached so far, so scrolling
     * back up and down again repeats nothing. Example: the last-news card sits at 40. Position 50
     * gives (50 - 40) % 10 == 0 and logs "ultimas noticias item 10". Position 45 logs nothing.
     */
    private val scrollListener: (Int, Int) -> Unit = { viewType: Int, position: Int ->
        if (viewType == SectionCardType.SECTION_HEADER.value) {
            if (position > scrollPosition) {
                // The pre-increment makes the first new section header report "secao 1", the
                // second "secao 2", and so on.
                val sectionNavigationProfundityMap =
                        mapOf(Pair("home", "secao ${++scrollSectionCount}"))
                UOLLog.customEvent("Profundidade de navegacao", sectionNavigationProfundityMap)
                MinerManager.send("Profundidade de navegacao", sectionNavigationProfundityMap)
            }
        } else if (viewType == LastNewsCardType.LAST_NEWS.value) {
            lastNewsPosition = position
            if (position > scrollPosition) {
                UOLLog.customEvent("Fim Home Editorial")
            }
        } else if (lastNewsPosition > -1 && position > scrollPosition && (position - lastNewsPosition) % 10 == 0) {
            val newsNavigationProfundityMap =
                    mapOf(Pair("home", "ultimas noticias item ${(position - lastNewsPosition)}"))
            UOLLog.customEvent("Profundidade de navegacao", newsNavigationProfundityMap)
            MinerManager.send("Profundidade de navegacao", newsNavigationProfundityMap)
        }

        if (position > scrollPosition) {
            // The maximum is updated after all the checks above, so they compare against the
            // previous furthest position.
            scrollPosition = position
        }
    }

    private var reloadCard: TimelineLazyCardData? = null
    /**
     * When login changes, the header is refreshed and the one-time automatic menu opening is tried
     * again. The callback is registered in onCreate and removed in onDestroy.
     */
    private val loginCallback = object: LoginBO.LoginCallback{
        override fun onLoginUpdated(showMessage: Boolean) {
            updateHeaderView()

            checkOpenMenuBySystem()
        }
    }

    /**
     * Built from the shared modules and the three handlers above. Every tap and scroll in the list
     * goes through them.
     */
    override val adapter: TimelineAdapter = TimelineAdapter(appModules, click, internalClick, scrollListener)

    override val loadingEventName: String = "Tempo de carregamento da Home"
    override var metric: MetricsSendTrackBaseBean? = HomeMetricsTrack()
    override var swipeMetric: MetricsSendTrackBaseBean? = HomePullToRefreshMetricsTrack()

    /**
     * scrollPosition holds the furthest adapter position reported so far. scrollSectionCount
     * counts the section headers passed.
     */
    private var scrollPosition: Int = 0
    private var scrollSectionCount = 0

    /**
     * The getter builds a new factory on every access. It returns null when no home URL is
     * configured. The converter receives this screen's ad slot map.
     */
    override val factory: TimelineViewModelFactory?
        get() {
            val homeUrl = AppServicesConfigBean.getHomeUrl()
            if (homeUrl != null) {
                return TimelineViewModelFactory("home", CollapseBlockBO(this), appModules, homeUrl,
                        converter = TimelineAppUOLConverter(getAdsConfig()),
                        applierKey = "home.applier",
                        jsonSchemaSubstitutionMap = BOUtils.getJsonSchemaSubstitutionMap(),
                        timelineCreator = timelineCreator)
            }
            return null
        }

    override fun getUOLAdsConfigBean(): UOLAdsConfigBean? {
        // Reads the ads configuration from the sticky object held by the base class.
        return sticky.getUOLAdsConfigBean()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Marks the application as initialized while this activity exists; onDestroy sets it back
        // to false.
        UOLApplication.getInstance().setInitialized(true)
        LoginBO.getInstance().registerCallback(loginCallback)
        // The first login decision is made here. onResumeUOL may change it later.
        needShowLogin = !LoginBO.getInstance().isValid
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.home_toolbar, menu)
        val mailFeaturedApp = AppSingleton.getInstance().remoteConfigBean?.mailFeaturedApp
        // Without remote config, the email item keeps whatever visibility the menu resource gives
        // it.
        if (mailFeaturedApp != null) {
            menu.findItem(R.id.home_toolbar_email).isVisible = mailFeaturedApp.isEnabled
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns true for the two toolbar items handled here; every other item goes to the base
        // class.
        when (item.itemId) {
            R.id.home_toolbar_email -> openEmailApp()
            R.id.home_toolbar_notifications -> openNotificationsScreen()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Every result goes to LoginController first, whatever its request code. Only then are the
        // codes below checked.
        LoginController.onActivityResult(supportFragmentManager, requestCode, resultCode, data)
        // Code 777 sends control back into the location permission flow. The city request code
        // reloads the card stored from the forecast tap, if there is one.
        if (requestCode == 777) {
            locationPermissionController.verifyPermission(this)
        } else if (requestCode == INTENT_CHOOSE_CITY_REQUEST_CODE) {
            // Copied to a local val so the mutable property can be smart-cast to non-null.
            val reloadCard = this.reloadCard
            if (reloadCard != null) {
                viewModel?.reloadCard(reloadCard)
            }
        }
    }

    override fun onResumeUOL(resetTimePassed: Boolean) {
        super.onResumeUOL(resetTimePassed)

        // The title is cleared so only the logo shows on the home toolbar.
        UtilsToolbar.setTitle(this, null)
        UtilsToolbar.setLogo(this, R.drawable.ic_uol_logo_background)

        if (resetTimePassed) {
            needShowLogin = !LoginBO.getInstance().isValid
        }

        // Only one dialog is tried per resume. The login dialog wins whenever login is needed;
        // otherwise the location permission dialog is checked.
        val dialogShown = if (needShowLogin) {
            LoginController.verifyAndShowLoginDialog(this)
        } else {
            LocationPermissionViewController.verifyAndShowDialog(supportFragmentManager, this)
        }
        // The pushed card is opened on every resume that has one, even when a dialog was just
        // shown.
        val openedPush = openPushDataIfExists()
        val screenCovered = dialogShown or openedPush

        // The home metric is skipped when a pushed card was opened.
        if (!openedPush) {
            UOLMetricsTrackerManager.getInstance().sendTrack(metric, this)
        }
        // The menu is only opened automatically when nothing else is shown on top of the home
        if (!screenCovered) {
            checkOpenMenuBySystem()
        }
    }

    override fun onDestroy() {
        // This undoes what onCreate and the location flow set up: the login callback, the location
        // registration and the initialized flag.
        LoginBO.getInstance().unregisterCallback(loginCallback)
        LocationManager.getInstance().unregister(this)
        UOLApplication.getInstance().setInitialized(false)

        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // The activity is unregistered and then registered again with LocationManager before the
        // permission result is handed to the controller.
        LocationManager.getInstance().unregister(this)
        LocationManager.getInstance().register(this)
        locationPermissionController.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onAgree() {
        locationPermissionController.verifyPermission(this)
    }

    override fun onNotAgree() {
        // Declining records the current dialog version. Then the one-time menu opening is tried,
        // since nothing else is shown now.
        LocationManager.getInstance().setCurrentPermissionDialogVersion()
        checkOpenMenuBySystem()
    }

    @Subscribe
    fun onLocationManagerMessageReceived(message: LocationManagerMessage) {
        if (message.messageType == DefaultManagerMessageType.LOADING_FINISHED) {
            if (CityManager.getInstance().isGeoCitySelected) {
                viewModel?.reloadLocationCard()
            }
        }
    }

    // Opens the card delivered through the intent extras, if any
    private fun openPushDataIfExists(): Boolean {
        // Returns true only when the extra holds a BaseNFVBCard, which is then opened. Any other
        // Serializable in the extra is not opened, but the extra is still removed and false is
        // returned.
        val data = getPushData()
        if (data != null) {
            var helper: NFVBOpenHelper? = null
            val openedPush = data is BaseNFVBCard
            if (openedPush) {
                helper = NFVBOpenHelper.create(TimelineCard(data as TimelineCardData))
                        .with(NewHomeActivity::class.java)
                if (data is NewsletterCard) {
                    val newsletterClickBean = MenuClickBean(NotificationsActivity::class.java)
                    newsletterClickBean.putExtra("br.uol.noticias.extra.EXTRA_NOTIFICATIONS_SCREEN_SETUP", NotificationsScreenType.NEWSLETTER)
                    newsletterClickBean.putExtra("br.com.obnelia.tools.base.extra.EXTRA_ACTIVITY_PARENT_CLASS", NewHomeActivity::class.java)

                    helper.with(newsletterClickBean)
                }
            }
            helper?.openFrom(this)

            // Removing the extra stops later resumes from opening the same card again.
            intent.removeExtra(EXTRA_NFVB_DATA)

            return openedPush
        }

        return false
    }

    private fun getPushData(): Serializable? {
        // Returns null while the tutorial still needs to show. The extra stays in the intent until
        // a later resume, when the tutorial is done.
        val intent = intent

        val extras = intent?.extras
        return if (extras != null && extras.containsKey(NewHomeActivity.EXTRA_NFVB_DATA) && !TutorialManager.needToShow()) {
            extras.getSerializable(NewHomeActivity.EXTRA_NFVB_DATA)
        } else null
    }

    private fun getAdsConfig(): Map<AdsCardType, String> {
        // Ad slot names per ad card type, used by the timeline converter when it builds the home
        // feed.
        return mapOf(
                AdsCardType.RECTANGLE to "inicio-medium-rectangle",
                AdsCardType.MULTISIZED to "inicio-multisized-rectangle",
                AdsCardType.STICKY to "inicio-sticky")
    }

    /**
     * Every article opened from home gets the current location dictionary and this activity as its
     * parent. A click bean is added only when one is given, as for newsletters.
     */
    private fun openNews(card: TimelineCard, menuClickBean: MenuClickBean? = null) {

        NFVBOpenHelper.create(card)
                .with(LocationManager.getInstance().locationDictionary)
                .with(NewHomeActivity::class.java)
                .apply {
                    if (menuClickBean != null) {
                        this.with(menuClickBean)
                    }
                }.openFrom(this)
    }

    private fun openPoll(poll: PollCard) {
        val bean = BrowserBean()
        bean.mobileUrl = poll.url

        // The poll's external flag picks the external browser or the in-app browser. The poll
        // metric is sent either way.
        if (poll.external) {
            BrowserManager.getInstance().openExternalBrowser(bean, this, NewHomeActivity::class.java)
        } else {
            BrowserManager.getInstance().openBrowser(bean, this, NewHomeActivity::class.java)
        }

        UOLMetricsTrackerManager.getInstance().sendTrack(PollMetricsTrack(poll.id))
    }

    private fun collapseList(card: TimelineCard) {
        // The collapse status is stored first and the in-memory flag flipped next, so the metric
        // reflects the new state. The view model is then asked to rebuild the block's list.
        val cardBlock = card.cardData as BlockInitialCard
        CollapseBlockBO(this).updateBlockCollapseStatus(cardBlock.blockId)

        cardBlock.isCollapsed = !cardBlock.isCollapsed

        val track = if (cardBlock.isCollapsed) {
            HomeSectionCollapseMetricksTrack(cardBlock.blockId)
        } else {
            HomeSectionNotCollapseMetricksTrack(cardBlock.blockId)
        }
        UOLMetricsTrackerManager.getInstance().sendTrack(track)

        viewModel?.getCollapsedList(cardBlock.blockId)
    }

    private fun openSection(card: TimelineCard) {
        val section = (card.cardData as SectionFooterCard).section
        // The click metric needs both the NFVB config and a matching section bean. The section
        // screen opens even when either is missing.
        if (NFVBSingleton.getInstance().nfvbConfigBean != null) {
            val sectionBean = NFVBSingleton.getInstance().nfvbConfigBean.getSection(section)
            if (sectionBean != null) {
                UOLMetricsTrackerManager.getInstance().sendTrack(SectionHomeClickMetricksTrack(sectionBean.name))
            }
        }
        val bundle = Bundle().apply {
            putSerializable("br.com.obnelia.tools.nfvb.extra.EXTRA_SECTION_ID", section)
        }

        UtilsActivity.startActivity(this, NewSectionActivity::class.java, parentActivityClass, bundle)
    }

    companion object {
        /**
         * Matched in onActivityResult to reload the forecast card after a city is chosen.
         */
        const val INTENT_CHOOSE_CITY_REQUEST_CODE = 12345
        @JvmField
        val EXTRA_NFVB_DATA: String = NewHomeActivity::class.java.name + ".EXTRA.EXTRA_NFVB_DATA"
    }

    private fun openCitySelectionActivity() {
        // It is started for a result, so returning from it goes through onActivityResult with the
        // city request code.
        UtilsActivity.startActivityForResult(this, CitySelectionActivity::class.java, null, null, INTENT_CHOOSE_CITY_REQUEST_CODE)
    }

    /**
     * Opens the app menu automatically at most once. The done status is stored through MenuBO, so
     * later calls do nothing after the first opening.
     */
    private fun checkOpenMenuBySystem() {
        val menuBO = MenuBO()
        if (!menuBO.isOpenMenuDone(this)) {
            openAppMenu()
            UOLMetricsTrackerManager.getInstance().sendTrack(SystemOpenedMenuMetricsTrack())
            menuBO.updateOpenMenuStatus(this)
        }
    }

    private fun openEmailApp() {
        // Does nothing when no remote config has been loaded. Otherwise it opens the configured
        // mail app or its store page and sends the mail metric.
        if (AppSingleton.getInstance().remoteConfigBean != null) {
            val remoteConfigBean = AppSingleton.getInstance().remoteConfigBean
            UtilsExternalAction.openPlayStoreOrApplication(UOLApplication.getInstance(), remoteConfigBean.mailFeaturedApp)
            UOLMetricsTrackerManager.getInstance().sendTrack(HomeUOLMailMetricsTrack())
        }
    }

    private fun openNotificationsScreen() {
        // The toolbar setup tells the notifications screen it was opened from the toolbar icon,
        // not from a newsletter card.
        val args = Bundle()
        args.putSerializable("br.uol.noticias.extra.EXTRA_NOTIFICATIONS_SCREEN_SETUP", NotificationsScreenType.TOOLBAR)
        UtilsActivity.startActivity(this, NotificationsActivity::class.java, args)
    }
}
