/*
 * Notification action track whose action text is always "configurar alertas".
 */
package br.uol.noticias.model.business.metrics.tracks.notifications

class NotificationConfigMetricsTrack : NotificationActionBaseMetricsTrack("configurar alertas")
