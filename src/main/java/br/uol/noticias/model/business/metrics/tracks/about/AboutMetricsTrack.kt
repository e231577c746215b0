/*
 * Defines a screen track whose name, title and screenNameWithSnippets all use the same constant,
 * with screen type ABOUT.
 */
package br.uol.noticias.model.business.metrics.tracks.about

import br.com.obnelia.tools.metricstracker.enums.MetricsScreenType
import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean

class AboutMetricsTrack : MetricsSendTrackBaseBean(TRACK) {

    init {
        screenType = MetricsScreenType.ABOUT
        screenNameWithSnippets = TRACK
        title = TRACK
    }

    companion object {
        const val TRACK = "sobre"
    }
}
