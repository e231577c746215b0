/*
 * Newsletter action track: the enabled flag picks the habilitar or desabilitar night summary text,
 * and the screen type picks the category.
 */
package br.uol.noticias.model.business.metrics.tracks.push

import br.uol.noticias.enums.NotificationsScreenType

class NewslettersNightEditionMetricsTrack(screenType: NotificationsScreenType, enabled: Boolean) :
    NewslettersBaseMetricsTrack(screenType, if (enabled) "habilitar resumo do dia noite" else "desabilitar resumo do dia noite")
