/*
 * Newsletter action track: the enabled flag picks the habilitar or desabilitar investimentos text,
 * and the screen type picks the category.
 */
package br.uol.noticias.model.business.metrics.tracks.push

import br.uol.noticias.enums.NotificationsScreenType

class NewslettersInvestmentsMetricsTrack(screenType: NotificationsScreenType, enabled: Boolean) :
    NewslettersBaseMetricsTrack(screenType, if (enabled) "habilitar uol investimentos" else "desabilitar uol investimentos")
