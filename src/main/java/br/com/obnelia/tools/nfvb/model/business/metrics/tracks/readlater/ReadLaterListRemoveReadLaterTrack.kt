package br.com.obnelia.tools.nfvb.model.business.metrics.tracks.readlater

import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean

class ReadLaterListRemoveReadLaterTrack : MetricsSendTrackBaseBean(TRACK) {

    companion object {
        private const val TRACK = "ler_depois_lista_remover"
    }

    init {
        addParam("tela", TRACK)
    }
}
