package br.com.obnelia.tools.nfvb.model.business.metrics.tracks

import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean

class RelatedMetricsTrack(title: String) : MetricsSendTrackBaseBean(TRACK) {

    companion object {
        private const val TRACK = "noticias_relacionadas"
    }

    init {
        addParam("titulo", title)
    }
}
