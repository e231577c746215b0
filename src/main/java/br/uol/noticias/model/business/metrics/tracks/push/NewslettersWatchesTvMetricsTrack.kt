/*
 * Newsletter action track: the enabled flag picks the habilitar or desabilitar ve tv text, and the
 * screen type picks the category.
 */
package br.uol.noticias.model.business.metrics.tracks.push

import br.uol.noticias.enums.NotificationsScreenType

class NewslettersWatchesTvMetricsTrack(screenType: NotificationsScreenType, enabled: Boolean) :
    NewslettersBaseMetricsTrack(screenType, if (enabled) "habilitar uol ve tv" else "desabilitar uol ve tv")
