package br.com.obnelia.tools.nfvb.model.business.metrics.tracks.readlater

import br.com.obnelia.tools.metricstracker.enums.MetricsScreenType
import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean

class ReadLaterTrack : MetricsSendTrackBaseBean(TRACK) {

    companion object {
        private const val TRACK = "ler_depois"
    }

    init {
        setScreenType(MetricsScreenType.LIST)
        setScreenNameWithSnippets(TRACK)
    }
}
