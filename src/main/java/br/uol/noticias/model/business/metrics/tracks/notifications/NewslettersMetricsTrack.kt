/*
 * Describes the newsletter notifications screen as a metrics track, using TRACK for its track
 * name, snippet screen name and title.
 */
package br.uol.noticias.model.business.metrics.tracks.notifications

import br.com.obnelia.tools.metricstracker.enums.MetricsScreenType
import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean

class NewslettersMetricsTrack : MetricsSendTrackBaseBean(TRACK) {

    init {
        screenType = MetricsScreenType.NOTIFICATION
        screenNameWithSnippets = TRACK
        title = TRACK
    }

    companion object {
        const val TRACK = "notificacoes_newsletter"
    }
}
