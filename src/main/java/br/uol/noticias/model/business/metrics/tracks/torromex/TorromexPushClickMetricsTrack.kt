package br.uol.noticias.model.business.metrics.tracks.torromex

import br.com.obnelia.tools.metricstracker.model.bean.ActionMetricsSendTrackBaseBean

/**
 * Fixed labels sent when a Torromex push notification is clicked.
 */
class TorromexPushClickMetricsTrack :
    ActionMetricsSendTrackBaseBean(SCREEN, ACTION) {

    companion object {

        private var SCREEN = "torromex"
        private var ACTION = "clicar notificacao"
    }
}
