/*
 * Shows the news timeline of one section. The section is looked up lazily from an intent extra in
 * the NFVB config, and the activity finishes in onCreate when no section is found. The adapter and
 * the view-model factory share one module set, and the factory builds the feed request from the
 * section index URL plus the section id and an optional page size. Clicks on NFVB cards open the
 * news item, scrolling reports navigation depth, and each resume sets the toolbar title and sends
 * the section metric.
 */
package br.uol.noticias.view

import android.os.Bundle

import br.com.obnelia.tools.ads.view.timeline.AdsCardType
import br.com.obnelia.tools.ads.view.timeline.adsModules
import br.com.obnelia.tools.base.util.UtilsToolbar
import br.com.obnelia.tools.communication.request.KeyValuePair
import br.com.obnelia.tools.log.model.business.UOLLog
import br.com.obnelia.tools.log.model.extensions.logD
import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager
import br.com.obnelia.tools.miner.MinerManager
import br.com.obnelia.tools.nfvb.NFVBSingleton
import br.com.obnelia.tools.nfvb.controller.NFVBOpenHelper
import br.com.obnelia.tools.nfvb.model.bean.config.SectionConfigBean
import br.com.obnelia.tools.nfvb.view.timeline.NFVBCardType
import br.com.obnelia.tools.nfvb.view.timeline.nfvbModules
import br.com.obnelia.tools.parser.util.UtilsString
import br.com.obnelia.tools.timeline.model.business.collapse.CollapseBlockBO
import br.com.obnelia.tools.timeline.model.module.TimelineModule
import br.com.obnelia.tools.timeline.model.module.include
import br.com.obnelia.tools.timeline.viewmodel.TimelineAdapter
import br.com.obnelia.tools.timeline.viewmodel.timelineModules
import br.com.obnelia.tools.timeline.viewmodel.TimelineViewModelFactory
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCard
import br.uol.noticias.AppSingleton
import br.uol.noticias.model.bean.config.AppServicesConfigBean
import br.uol.noticias.model.business.BOUtils
import br.uol.noticias.model.business.metrics.tracks.section.SectionHomeMetricsTrack
import br.uol.noticias.view.timeline.TimelineAppUOLConverter

class NewSectionActivity : TimelineBaseActivity() {

    /**
     * Holds the deepest height the scroll listener has seen; a depth event is sent only when a
     * height goes past it.
     */
    private var scrollPosition = 0

    private val section: SectionConfigBean? by lazy {
        val sectionId = intent?.extras?.getString("br.com.obnelia.tools.nfvb.extra.EXTRA_SECTION_ID")
        val section = NFVBSingleton.getInstance().nfvbConfigBean?.getSection(sectionId)
        // The metric is set on the first read of section, so it exists before onResumeUOL sends
        // it; with no match it gets a null name.
        metric = SectionHomeMetricsTrack(section?.name)
        return@lazy section
    }

    /**
     * The adapter and the factory receive this same instance, so both work with the same card
     * types.
     */
    private val appModules: TimelineModule = TimelineModule().apply {
        include(nfvbModules())
        include(adsModules)
        include(timelineModules)
    }

    override val adapter: TimelineAdapter = TimelineAdapter(
        modules = appModules,
        adapterClick = { type, data ->
            if (NFVBCardType.range().contains(type)) {
                openNews(data)
            } else {
                logD("Tipo n\u00e3o tratado: $type")
            }
        },
        scrollListener = { _, height ->
            val s = "secao ${UtilsString.removeSpecialChars(section?.name)}"
            if (height > scrollPosition && height % 10 == 0) {
                // For example, moving from height 9 to 10 sends "item 10" once; coming back to 10
                // later sends nothing, and a jump from 9 to 11 skips the event.
                mapOf(s to "item $height").let {
                    UOLLog.customEvent("Profundidade de navegacao", it)
                    MinerManager.send("Profundidade de navegacao", it)
                }
            }

            if (height > scrollPosition) {
                scrollPosition = height
            }
        }
    )

    override val factory: TimelineViewModelFactory?
        get() {
            val url = AppServicesConfigBean.getSectionIndexUrl()
            // A missing or non-positive size is dropped, so no "size" parameter is sent.
            val pageSize =
                AppSingleton.getInstance().remoteConfigBean?.sectionFeedPageSize?.takeIf { it > 0 }
            val parameters = mutableListOf<KeyValuePair>()
            section?.let { parameters.add(KeyValuePair("section", it.id)) }
            pageSize?.let { parameters.add(KeyValuePair("size", it.toString())) }

            // With no section index URL the factory is null.
            return if (url != null) {
                TimelineViewModelFactory(
                    "section_${section?.id}",
                    CollapseBlockBO(this),
                    appModules,
                    url,
                    parameters,
                    TimelineAppUOLConverter(getAdsConfig()),
                    "section.applier",
                    BOUtils.getJsonSchemaSubstitutionMap()
                )
            } else {
                null
            }
        }

    /**
     * The linked map keeps the three ad slots in insertion order, and toMap keeps that order in
     * its copy.
     */
    private fun getAdsConfig(): Map<AdsCardType, String> = linkedMapOf<AdsCardType, String>().apply {
        put(AdsCardType.RECTANGLE, "secoes-interna-medium-rectangle")
        put(AdsCardType.MULTISIZED, "secoes-interna-multisized-rectangle")
        put(AdsCardType.STICKY, "secoes-interna-sticky")
    }.toMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        swipeEnabled = false

        // finish() only asks for the activity to close, so later lifecycle code still checks
        // section for null.
        if (section == null) {
            finish()
        }
    }

    override fun onResumeUOL(resetTimePassed: Boolean) {
        super.onResumeUOL(resetTimePassed)

        section?.run {
            UtilsToolbar.setTitle(this@NewSectionActivity, this.name)
            UOLMetricsTrackerManager.getInstance()
                .sendTrack(metric, this@NewSectionActivity)
        }
    }

    private fun openNews(card: TimelineCard) {
        NFVBOpenHelper.create(card).openFrom(this)
    }
}
