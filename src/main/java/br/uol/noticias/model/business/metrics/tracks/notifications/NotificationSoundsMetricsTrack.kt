/*
 * Notification action track whose text follows the flag: habilitar or desabilitar sons.
 */
package br.uol.noticias.model.business.metrics.tracks.notifications

class NotificationSoundsMetricsTrack(enabled: Boolean) : NotificationActionBaseMetricsTrack(if (enabled) "habilitar sons" else "desabilitar sons")
