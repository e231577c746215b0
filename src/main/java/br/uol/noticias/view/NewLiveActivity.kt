/*
 * Shows a fixed list of timeline cards handed in through the intent, with swipe disabled. The
 * adapter combines modules for news cards with a live header, ads, and section headers that do not
 * collapse. The click lambda sends taps on news card types to NFVBOpenHelper and logs all other
 * types. loadData fills the adapter from the LIVE_TIMELINE extra and switches the base view
 * between empty and normal state, and onCreate applies the same switch. On each resume the screen
 * hides the drawer indicator, sets the toolbar and sends the live metric.
 */
package br.uol.noticias.view

import android.os.Bundle

import br.com.obnelia.tools.ads.view.timeline.adsModules
import br.com.obnelia.tools.base.util.UtilsToolbar
import br.com.obnelia.tools.log.model.extensions.logD
import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager
import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean
import br.com.obnelia.tools.nfvb.view.timeline.NFVBCardType
import br.com.obnelia.tools.nfvb.view.timeline.NFVBCustomLayout
import br.com.obnelia.tools.nfvb.view.timeline.nfvbModules
import br.com.obnelia.tools.nfvb.view.timeline.section.SectionHeaderCustomLayout
import br.com.obnelia.tools.nfvb.view.timeline.sectionModules
import br.com.obnelia.tools.nfvb.controller.NFVBOpenHelper
import br.com.obnelia.tools.timeline.model.module.TimelineModule
import br.com.obnelia.tools.timeline.model.module.include
import br.com.obnelia.tools.timeline.viewmodel.TimelineAdapter
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCard
import br.uol.noticias.R
import br.uol.noticias.model.business.metrics.tracks.live.LiveMetricsTrack

class NewLiveActivity : TimelineBaseActivity() {

    companion object {
        /**
         * The caller must put a serializable List<TimelineCard> under this key, because loadData
         * casts the extra to that type.
         */
        const val LIVE_TIMELINE = "LiveActivity.LiveTimeline"
    }

    private val appModules = TimelineModule().apply {
        include(nfvbModules(NFVBCustomLayout.LIVE_HEADER_CONFIG))
        include(adsModules)
        include(sectionModules(SectionHeaderCustomLayout.NOT_COLLAPSE))
    }

    /**
     * Layout types inside NFVBCardType.range() open their card. Any other type is only logged and
     * nothing opens.
     */
    private val click: (Int, TimelineCard) -> Unit = { typeLayout, data ->
        when (typeLayout) {
            in NFVBCardType.range() -> openNews(data)
            else -> logD("Tipo não tratado: $typeLayout")
        }
    }

    override var metric: MetricsSendTrackBaseBean? = LiveMetricsTrack()

    override val adapter = TimelineAdapter(appModules, click)

    private fun openNews(data: TimelineCard) = NFVBOpenHelper.create(data).openFrom(this@NewLiveActivity)

    override fun loadData() {
        val timeline = intent.getSerializableExtra(LIVE_TIMELINE) as List<TimelineCard>
        adapter.items = timeline
        adapter.notifyDataSetChanged()

        // Sticky ad handling runs only when there are items. An empty list switches to the empty
        // state instead.
        if (adapter.isEmpty()) {
            baseView.toEmptyState()
        } else {
            baseView.toNormalState()
            sticky.handleAdsSticky(adapter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Swipe is turned off because the list comes only from the intent, so there is no source
        // to reload from.
        swipeEnabled = false

        if (adapter.isEmpty()) {
            baseView.toEmptyState()
        } else {
            baseView.toNormalState()
            sticky.handleAdsSticky(adapter)
        }
    }

    override fun onResumeUOL(resetTimePassed: Boolean) {
        super.onResumeUOL(resetTimePassed)

        if (drawerToggle != null) {
            drawerToggle?.isDrawerIndicatorEnabled = false
        }

        UtilsToolbar.setNavigationIcon(this, null)
        UtilsToolbar.setTitle(this, getString(R.string.live_activity_title))

        // Runs on every resume, not only on first creation, so each return to this screen sends
        // the track again.
        UOLMetricsTrackerManager.getInstance().sendTrack(metric, this)
    }

}
