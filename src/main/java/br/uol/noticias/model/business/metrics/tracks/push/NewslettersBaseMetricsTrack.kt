/*
 * Base for newsletter action tracks whose category comes from the screen type, while subclasses
 * supply only the action text.
 */
package br.uol.noticias.model.business.metrics.tracks.push

import br.com.obnelia.tools.metricstracker.model.bean.ActionMetricsSendTrackBaseBean
import br.uol.noticias.enums.NotificationsScreenType

abstract class NewslettersBaseMetricsTrack(screenType: NotificationsScreenType, action: String)
    : ActionMetricsSendTrackBaseBean(
        when (screenType) {
            NotificationsScreenType.FIRST_LAUNCH_AFTER_NEWSLETTER_UPDATE -> "notificacoes_atualizacao_newsletter"
            NotificationsScreenType.NEWSLETTER -> "notificacoes_newsletter"
            else -> "notificacoes"
        }, action)
