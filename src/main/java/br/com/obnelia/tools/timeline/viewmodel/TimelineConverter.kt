/*
 * Turns timeline beans into cards and remembers the card from the previous call. That earlier card
 * gets its bottom margin or bottom line from the spacing between its view type and the next
 * card's. Call init before a new sequence so the first card is not spaced against stale state.
 */
package br.com.obnelia.tools.timeline.viewmodel

import android.view.View

import br.com.obnelia.tools.timeline.model.Converter
import br.com.obnelia.tools.timeline.model.TimelineDataBean
import br.com.obnelia.tools.timeline.model.TimelineItemBean
import br.com.obnelia.tools.timeline.model.business.spacing.SpacingManager
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCard

open class TimelineConverter : Converter<TimelineItemBean<TimelineDataBean>, List<TimelineCard>> {
    private var previousItem: TimelineCard? = null

    override fun init() {
        previousItem = null
    }

    override fun convert(item: TimelineItemBean<TimelineDataBean>) =
        mutableListOf<TimelineCard>().apply {

            // Every card from processCard is compared against the same previousItem, so when there
            // are several cards the last one's spacing wins.
            val finalization: (TimelineCard) -> Unit = { cardData ->
                previousItem?.apply {
                    val spacingType =
                        SpacingManager.getSpacingValue(this.viewType.toString(),
                            cardData.viewType.toString())

                    // special spacing values change the bottom line instead of the margin
                    when (spacingType) {
                        99 -> this.bottomLine = View.VISIBLE

                        98 -> this.bottomLine = View.INVISIBLE

                        else -> this.bottomMargin = spacingType.toFloat()
                    }
                }
                add(cardData)
            }

            // A null conversion yields an empty list and leaves previousItem unchanged.
            item.convertToCardData()?.also { newItem ->
                val card = TimelineCard(newItem)
                processCard(card).forEach { finalization(it) }
                previousItem = card
            }
        }

    open fun processCard(card: TimelineCard): List<TimelineCard> = listOf(card)

}
