/*
 * Builds a metrics track event for a newsletter screen. The constructor records type and title as
 * parameters, sets the title and the newsletter screen type, and builds the screen name from the
 * track key, type and title, all at construction time.
 */
package br.com.obnelia.tools.nfvb.model.business.metrics.tracks

import br.com.obnelia.tools.metricstracker.enums.MetricsScreenType
import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean

class NewsletterContentMetricsTrack(
    type: String,
    title: String
) : MetricsSendTrackBaseBean(TRACK) {

    companion object {
        private const val TRACK = "newsletters_interna"

        const val MORNING_EDITION = "resumo do dia manha"
        const val NIGHT_EDITION = "resumo do dia noite"
        const val WATCHES_TV = "uol ve tv"
        const val INVESTMENTS = "uol investimentos"
    }

    init {
        addParam("tipo", type)
        addParam("titulo", title)

        setTitle(title)
        setScreenType(MetricsScreenType.NEWSLETTER)

        setScreenNameWithSnippets(TRACK, type, title)
    }

}
