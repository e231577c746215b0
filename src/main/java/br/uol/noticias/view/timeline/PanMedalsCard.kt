/*
 * Card data holding a URL and a list of Pan countries. toNewsCard wraps the URL in an ExtraInfo
 * marked external and returns it as a NEWS_FEED NewsCard with an empty title. The country list is
 * not carried over.
 */
package br.uol.noticias.view.timeline

import br.com.obnelia.tools.nfvb.model.bean.timeline.ExtraInfo
import br.com.obnelia.tools.nfvb.view.timeline.NFVBCardType.NEWS_FEED
import br.com.obnelia.tools.nfvb.view.timeline.NewsCard
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCardData
import br.uol.noticias.model.bean.timeline.PanCountry
import br.uol.noticias.view.timeline.PanMedalsCardType.PAN_MEDALS

/**
 * Card with the medals of the Pan countries
 */
class PanMedalsCard(val url: String?,
                    val panCountries: List<PanCountry>?) : TimelineCardData {

    override var type: PanMedalsCardType = PAN_MEDALS

    fun toNewsCard(): NewsCard {
        val info = ExtraInfo()
        info.url = url
        info.external = true
        return NewsCard("", extraInfo = info, type = NEWS_FEED)
    }
}
