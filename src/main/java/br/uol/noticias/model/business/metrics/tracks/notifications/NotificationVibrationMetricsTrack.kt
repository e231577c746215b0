/*
 * Notification action track whose text follows the flag: habilitar or desabilitar vibracao.
 */
package br.uol.noticias.model.business.metrics.tracks.notifications

class NotificationVibrationMetricsTrack(enabled: Boolean) : NotificationActionBaseMetricsTrack(if (enabled) "habilitar vibracao" else "desabilitar vibracao")
