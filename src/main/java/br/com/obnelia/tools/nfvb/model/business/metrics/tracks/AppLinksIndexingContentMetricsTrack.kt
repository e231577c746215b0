package br.com.obnelia.tools.nfvb.model.business.metrics.tracks

import br.com.obnelia.tools.metricstracker.enums.MetricsScreenType
import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean

/**
 * A content opened from a search result (app links indexing): the browser's title and the
 * item's title.
 */
class AppLinksIndexingContentMetricsTrack(section: String?, title: String?) : MetricsSendTrackBaseBean(TRACK) {

    companion object {
        private const val TRACK = "applinks_indexing_interna"
    }

    init {
        addParam("secao", section)
        addParam("titulo", title)
        setTitle(title)
        setScreenType(MetricsScreenType.NEWS)
        setScreenNameWithSnippets(TRACK, section, title)
    }
}
