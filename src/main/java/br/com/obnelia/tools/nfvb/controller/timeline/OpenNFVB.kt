/*
 * Base class for opening NFVB timeline cards. open() tries three routes in order: a native
 * ACTION_VIEW intent when the card asks for it, then the external browser, then the subclass's
 * openInternal. browserBean is built lazily from the card and the open data, and subclasses reuse
 * it. Section names resolve from the open data's section bean, then the loaded config, then a
 * default string resource.
 */
package br.com.obnelia.tools.nfvb.controller.timeline

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

import br.com.obnelia.tools.base.UOLApplication
import br.com.obnelia.tools.base.UOLSingleton
import br.com.obnelia.tools.base.view.AbstractUOLActivity
import br.com.obnelia.tools.config.model.bean.UOLDictionary
import br.com.obnelia.tools.log.model.extensions.logD
import br.com.obnelia.tools.log.model.extensions.logW
import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager
import br.com.obnelia.tools.nfvb.NFVBSingleton
import br.com.obnelia.tools.nfvb.R
import br.com.obnelia.tools.nfvb.controller.NFVBOpenHelper
import br.com.obnelia.tools.nfvb.model.bean.config.SectionConfigBean
import br.com.obnelia.tools.nfvb.model.business.metrics.tracks.RelatedMetricsTrack
import br.com.obnelia.tools.nfvb.view.timeline.BaseNFVBCard
import br.com.obnelia.tools.nfvb.view.timeline.NFVBCardType
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCard
import br.com.obnelia.tools.webview.model.bean.BrowserBean
import br.com.obnelia.tools.webview.model.business.BrowserManager
import br.com.obnelia.tools.webview.model.business.metrics.tracks.NativeBrowserMetricsTrack

/**
 * item.cardData must be a BaseNFVBCard, because open and populateBrowserBean both cast it.
 */
abstract class OpenNFVB(internal val item: TimelineCard,
                        internal val openData: NFVBOpenHelper.OpenData) {

    /**
     * Built once per instance on first read, which is always the mobileUrl read in open().
     */
    open val browserBean: BrowserBean by lazy {
        BrowserBean().apply { populateBrowserBean(this) }
    }

    /**
     * Returns the default url unless the parametrized url is non-blank and a dictionary exists.
     * Example: default "a" with a blank parametrized url gives "a". A null default with no
     * parametrized url gives "".
     */
    private fun getFormattedParametrizedUrl(defaultUrl: String?, parametrizedUrl: String?,
                                            dictionary: UOLDictionary?): String {
        var url = defaultUrl
        // The dictionary is only applied when a parametrized url is present
        if (!parametrizedUrl.isNullOrBlank() && dictionary != null) {
            // The substitution runs on the parametrized url, which then replaces the default url.
            url = dictionary.replaceWithDictionaryData(parametrizedUrl)
        }

        logD(this, "URL: $url")

        // Callers never get null, only an empty string.
        return url ?: ""
    }

    /**
     * Reports success as soon as the flag is set; this code does not check whether the external
     * open worked.
     */
    @Suppress("DEPRECATION")
    private fun tryOpenExternalBrowser(openExternal: Boolean, bean: BrowserBean, activity: AbstractUOLActivity,
                               parentActivity: Class<*>?): Boolean {
        if (openExternal) {
            BrowserManager.getInstance().openExternalBrowser(bean, activity, parentActivity, true)
            return true
        }
        return false
    }

    /**
     * Returns false when the flag is off or no activity handles the intent, so open() falls
     * through to the next route.
     */
    private fun tryOpenNativeBrowser(openNative: Boolean, url: String?,
                                     activity: AbstractUOLActivity): Boolean {
        if (openNative) {
            val intent: Intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            try {
                activity.startActivityForResult(intent, 652)
                // These steps run only after startActivityForResult returned without throwing.
                UOLApplication.getInstance().stopMonitor()
                AbstractUOLActivity.openUx()
                return true
            } catch (e: ActivityNotFoundException) {
                logW(this, "Usuário sem browser instalado!")
            }
        }

        return false
    }

    /**
     * A non-null section bean wins even when its name differs from the card's section.
     */
    fun getSectionName(section: String?, sectionBean: SectionConfigBean?): String {
        return if (sectionBean != null) {
            sectionBean.name
        } else if (NFVBSingleton.getInstance().nfvbConfigBean != null && NFVBSingleton.getInstance().nfvbConfigBean?.getSection(section) != null) {
            NFVBSingleton.getInstance().nfvbConfigBean!!.getSection(section).name
        } else {
            val context = UOLSingleton.getInstance().applicationContext
            context.resources.getString(R.string.default_toolbar_title)
        }
    }

    abstract fun openInternal(activity: AbstractUOLActivity)

    fun open(activity: AbstractUOLActivity) {
        val card = item.cardData as BaseNFVBCard
        // Related metrics are sent before any route is chosen, whichever route ends up opening the
        // card.
        if (item.viewType == NFVBCardType.RELATED || item.viewType == NFVBCardType.RELATED_FEED) {
            UOLMetricsTrackerManager.getInstance().sendTrack(RelatedMetricsTrack(card.title))
        }
        // Reading browserBean here builds the lazy bean, including a subclass override, before any
        // branch runs.
        if (tryOpenNativeBrowser(card.extraInfo.openNativeBrowser, browserBean.mobileUrl, activity)) {
            //Registra as métricas da abertura da url
            UOLMetricsTrackerManager.getInstance().sendTrack(NativeBrowserMetricsTrack(card.title))
            logD(this, "Native opened")
        } else if (tryOpenExternalBrowser(card.extraInfo.external, browserBean, activity, openData.parentActivity)) {
            logD(this, "External opened")
        } else {
            // The subclass route is used only when both browser routes return false.
            openInternal(activity)
        }
        logD(this, "Abrindo : ${item.viewType} ${browserBean.title}")
    }

    fun populateBrowserBean(bean: BrowserBean) {
        val card = item.cardData as BaseNFVBCard
        // The bean title holds the section name, while the card title becomes the share title.
        bean.title = getSectionName(card.section, openData.sectionBean)
        bean.shareTitle = card.title
        bean.adsTag = openData.adsTag
        bean.amp = card.extraInfo.amp
        // The url goes through the dictionary substitution when a parametrized url is present.
        bean.mobileUrl = getFormattedParametrizedUrl(card.extraInfo.url, card.extraInfo.parametrizedUrl, openData.dictionary)
        bean.shareUrl = card.extraInfo.shareUrl
    }
}
