package br.com.obnelia.tools.ads.view.timeline

import br.com.obnelia.tools.timeline.viewmodel.TimelineConverter
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCard

/**
 * Converter of a screen with ads: an ad card takes the screen's segmentation tag for its type (a type the
 * map lacks keeps its own).
 */
open class TimelineAdsConverter(private val map: Map<AdsCardType, String>) : TimelineConverter() {

    override fun processCard(card: TimelineCard): List<TimelineCard> {
        (card.cardData as? AdsCard)?.let { ads ->
            map[ads.type]?.let { ads.segmentationTag = it }
        }
        return super.processCard(card)
    }
}
