/*
 * Base for notification action tracks: subclasses supply only the action text, and the category is
 * always "notificacoes".
 */
package br.uol.noticias.model.business.metrics.tracks.notifications

import br.com.obnelia.tools.metricstracker.model.bean.ActionMetricsSendTrackBaseBean

abstract class NotificationActionBaseMetricsTrack(action: String)
    : ActionMetricsSendTrackBaseBean("notificacoes", action)
