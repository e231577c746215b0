/*
 * Newsletter action track: the enabled flag picks the habilitar or desabilitar morning summary
 * text, and the screen type picks the category.
 */
package br.uol.noticias.model.business.metrics.tracks.push

import br.uol.noticias.enums.NotificationsScreenType

class NewslettersMorningEditionMetricsTrack(screenType: NotificationsScreenType, enabled: Boolean) :
    NewslettersBaseMetricsTrack(screenType, if (enabled) "habilitar resumo do dia manha" else "desabilitar resumo do dia manha")
