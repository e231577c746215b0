/*
 * Screen track that uses TRACK as its name, title and screenNameWithSnippets, with screen type
 * LOCATION_PERMISSION. Unlike the action tracks, it sets a screen type.
 */
package br.uol.noticias.model.business.metrics.tracks.location

import br.com.obnelia.tools.metricstracker.enums.MetricsScreenType
import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean

class LocationPermissionDialogMetricsTrack : MetricsSendTrackBaseBean(TRACK) {

    init {
        screenType = MetricsScreenType.LOCATION_PERMISSION
        title = TRACK
        screenNameWithSnippets = TRACK
    }

    companion object {
        const val TRACK = "previsao_permissao"
    }
}
