/*
 * Opens a news timeline card in the in-app browser and then records it as read. openInternal fills
 * browserBean with a schema, a metrics track and, when the open data carries a menu click bean, a
 * notification menu item. It passes browserBean to BrowserManager, then saves the card as read on
 * an IO coroutine. When read-later is enabled and the card has an offline read URL, a
 * ReadLaterController is also passed to the browser so the card can be looked up, saved or removed
 * from the repository.
 */
package br.com.obnelia.tools.nfvb.controller.timeline

import br.com.obnelia.tools.base.view.AbstractUOLActivity
import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager
import br.com.obnelia.tools.nfvb.NFVBSingleton
import br.com.obnelia.tools.nfvb.R
import br.com.obnelia.tools.nfvb.controller.NFVBOpenHelper
import br.com.obnelia.tools.nfvb.model.business.metrics.tracks.NewsContentMetricsTrack
import br.com.obnelia.tools.nfvb.model.business.metrics.tracks.NewsletterContentMetricsTrack
import br.com.obnelia.tools.nfvb.model.business.metrics.tracks.readlater.RemoveReadLaterTrack
import br.com.obnelia.tools.nfvb.model.business.metrics.tracks.readlater.SaveReadLaterTrack
import br.com.obnelia.tools.nfvb.model.business.readlater.ReadLaterManager
import br.com.obnelia.tools.nfvb.model.persistence.timeline.NFVBRepository
import br.com.obnelia.tools.nfvb.view.timeline.BaseNFVBCard
import br.com.obnelia.tools.nfvb.view.timeline.NewsletterCategoryType
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCard
import br.com.obnelia.tools.webview.controller.SaveRemoveItemControllerInterface
import br.com.obnelia.tools.webview.controller.SavedItemQueryResponseInterface
import br.com.obnelia.tools.webview.model.bean.WebviewMenuItemBean
import br.com.obnelia.tools.webview.model.business.BrowserManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OpenNews(item: TimelineCard, openData: NFVBOpenHelper.OpenData) : OpenNFVB(item, openData) {

    val LOG_TAG = OpenNews::class.java.simpleName

    /**
     * Runs without blocking the caller. Any Exception from the repository is reported as
     * onSavedFailure. Both callbacks run on the IO dispatcher, not Main. With a null interface the
     * outcome is simply dropped.
     */
    private fun saveReadItem(bean: BaseNFVBCard, savedItemInterface: SavedItemInterface? = null) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                NFVBRepository.saveReadItem(bean)
                savedItemInterface?.onSavedSuccess(bean)
            } catch (ex: Exception) {
                savedItemInterface?.onSavedFailure()
            }
        }
    }

    override fun openInternal(activity: AbstractUOLActivity) {
        // Throws ClassCastException if the card data is not a BaseNFVBCard.
        val bean = item.cardData as BaseNFVBCard
        // This is the default track. It is replaced by a newsletter track below when menuClickBean
        // is present.
        browserBean.metricsTrack = NewsContentMetricsTrack(browserBean.title, bean.title)
        var saveItemController: SaveRemoveItemControllerInterface? = null
        // Without both conditions the controller stays null, so the browser gets no read-later
        // controller for this card.
        if (NFVBSingleton.getInstance().isReadLaterEnabled && !bean.extraInfo.offlineReadUrl.isNullOrBlank()) {
            saveItemController = ReadLaterController(bean)
        }
        browserBean.schema = activity.getString(R.string.news_schema)
        // Only a non-null menuClickBean adds the notification menu item and switches the metrics
        // track.
        openData.menuClickBean?.let {
            browserBean.menuItem = WebviewMenuItemBean(
                R.drawable.ic_actionbar_notifications,
                activity.getString(R.string.notifications_item_title),
                activity.getString(R.string.notifications_item_description),
                it
            )
            // Newsletter name reported to metrics; unknown categories are sent empty
            val category = when (bean.category) {
                // For example, a category equal to MORNING_EDITION.value is tracked as "resumo do
                // dia manha".
                NewsletterCategoryType.MORNING_EDITION.value -> "resumo do dia manha"
                NewsletterCategoryType.NIGHT_EDITION.value -> "resumo do dia noite"
                NewsletterCategoryType.INVESTMENTS.value -> "uol investimentos"
                NewsletterCategoryType.WATCHES_TV.value -> "uol ve tv"
                else -> ""
            }

            browserBean.metricsTrack = NewsletterContentMetricsTrack(category, bean.title)
        }
        BrowserManager.getInstance()
            .openBrowser(browserBean, activity, openData.parentActivity, true, saveItemController)
        // Called after openBrowser, so marking the card as read runs alongside the browser opening
        // and does not delay it.
        saveReadItem(bean, openData.savedItemInterface)
    }

    /**
     * Bridges the browser's save and remove actions to NFVBRepository for one card. Each method
     * does its repository work on IO and answers the callback on Main.
     */
    class ReadLaterController(val bean: BaseNFVBCard) :
        SaveRemoveItemControllerInterface {
        override fun isItemSaved(responseInterface: SavedItemQueryResponseInterface?) {
            CoroutineScope(Dispatchers.IO).launch {
                // A non-null row means the card is saved, so the response is true.
                val cardFromDB = NFVBRepository.selectFilterReadLaterById(bean)
                withContext(Dispatchers.Main) {
                    responseInterface?.response(cardFromDB != null)
                }
            }
        }

        /**
         * Removes the card, sends the tracking event and sets the change flag in that order. Only
         * after all three does it answer true.
         */
        override fun removeReadLater(responseInterface: SavedItemQueryResponseInterface?) {
            CoroutineScope(Dispatchers.IO).launch {
                NFVBRepository.removeReadLater(bean)
                UOLMetricsTrackerManager.getInstance()
                    .sendTrack(RemoveReadLaterTrack("noticias_interna"))
                ReadLaterManager.getInstance().setHasChange(true)
                withContext(Dispatchers.Main) {
                    responseInterface?.response(true)
                }
            }
        }

        override fun saveReadLater(responseInterface: SavedItemQueryResponseInterface?) {
            CoroutineScope(Dispatchers.IO).launch {
                NFVBRepository.saveReadLater(bean)
                UOLMetricsTrackerManager.getInstance()
                    .sendTrack(SaveReadLaterTrack("noticias_interna"))
                ReadLaterManager.getInstance().setHasChange(true)
                withContext(Dispatchers.Main) {
                    responseInterface?.response(true)
                }
            }
        }
    }

    /**
     * Callback for the read-mark done in saveReadItem. Both methods are invoked from an IO
     * coroutine.
     */
    interface SavedItemInterface {
        fun onSavedSuccess(card: BaseNFVBCard)
        fun onSavedFailure()
    }
}
