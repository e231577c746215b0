package br.com.obnelia.tools.nfvb.model.business.metrics.tracks

import br.com.obnelia.tools.metricstracker.enums.MetricsScreenType
import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean

class VideoContentMetricsTrack(section: String?, title: String) : MetricsSendTrackBaseBean(TRACK) {

    companion object {
        private const val TRACK = "videos_interna"
    }

    init {
        addParam("secao", section)
        addParam("titulo", title)
        setTitle(title)
        setScreenType(MetricsScreenType.NEWS)
        setScreenNameWithSnippets(TRACK, section, title)
    }
}
