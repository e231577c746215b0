/*
 * Extends the ads converter to copy live cards into a separate `liveTimeline` and to add section
 * footers between sections. `processCard` is fed cards in order and keeps state between calls: the
 * open block, the live count within it, the first-live flag and the current section. `init` resets
 * that state and must run before each new pass. In the returned output, each block shows only its
 * first live card followed by a footer, and footers count every live card seen after them. Section
 * headers and last-news cards are preceded by a footer that closes the previous section.
 */
package br.uol.noticias.view.timeline

import br.com.obnelia.tools.ads.view.timeline.AdsCard
import br.com.obnelia.tools.ads.view.timeline.AdsCardType
import br.com.obnelia.tools.ads.view.timeline.TimelineAdsConverter
import br.com.obnelia.tools.nfvb.model.bean.timeline.LiveFooterBean
import br.com.obnelia.tools.nfvb.model.bean.timeline.SectionFooterBean
import br.com.obnelia.tools.nfvb.view.timeline.BaseNFVBCard
import br.com.obnelia.tools.nfvb.view.timeline.LiveFooterCard
import br.com.obnelia.tools.nfvb.view.timeline.NFVBCardType
import br.com.obnelia.tools.nfvb.view.timeline.section.SectionCardType
import br.com.obnelia.tools.nfvb.view.timeline.section.SectionHeaderCard
import br.com.obnelia.tools.timeline.viewmodel.card.BlockFinalCard
import br.com.obnelia.tools.timeline.viewmodel.card.BlockInitialCard
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCard

class TimelineAppUOLConverter(map: Map<AdsCardType, String>) :
    TimelineAdsConverter(map) {

    /**
     * This holds the last `BlockInitialCard` seen and is cleared by `BlockFinalCard`, so live
     * cards outside a block have no header to copy.
     */
    private var blockInitialCard: TimelineCard? = null

    private val liveFooterTimeline = mutableListOf<TimelineCard>()

    /**
     * Only the first live card after `init` gets `showLiveHeader` set to true.
     */
    private var firstLiveItem = true

    /**
     * This counts the live cards since the last block start; a `BlockFinalCard` does not reset it.
     */
    private var blockCount = 0

    val liveTimeline = mutableListOf<TimelineCard>()

    private var currentBlock: String? = null

    /**
     * `liveTimeline` is cleared in place, so footers from an earlier pass that hold this list see
     * it emptied.
     */
    override fun init() {
        firstLiveItem = true
        blockCount = 0
        blockInitialCard = null
        currentBlock = null
        liveFooterTimeline.clear()
        liveTimeline.clear()
    }

    override fun processCard(card: TimelineCard): List<TimelineCard> {
        // Block markers are checked before the type dispatch, so they also reach the `when` below
        // and then the `else` branch.
        if (card.cardData is BlockFinalCard) {
            blockInitialCard = null
        }

        if (card.cardData is BlockInitialCard) {
            blockCount = 0
            blockInitialCard = card
        }

        return when (card.cardData.type) {
            NFVBCardType.LIVE, NFVBCardType.LIVE_NO_PHOTO -> {
                blockCount++

                if (liveTimeline.size == 0) {
                    // The sticky ad is added only when `liveTimeline` is empty, which means it is
                    // inserted once per pass, ahead of the first live card.
                    val stickyCard = AdsCard(
                        "ao-vivo-interna-sticky",
                        type = AdsCardType.STICKY
                    )
                    liveTimeline.add(TimelineCard(stickyCard))
                }

                // Only the first live card of a block copies the block's initial card into
                // `liveTimeline` and marks it as having live items.
                if (blockInitialCard != null && blockCount == 1) {
                    liveTimeline.add(blockInitialCard!!)
                    (blockInitialCard!!.cardData as BlockInitialCard).hasLiveItems = true
                }

                (card.cardData as BaseNFVBCard).showLiveHeader = firstLiveItem
                firstLiveItem = false
                liveTimeline.add(card)

                // Every existing footer, including those from earlier blocks, counts this card.
                liveFooterTimeline.forEach { footer ->
                    (footer.cardData as LiveFooterCard).also { footerCard ->
                        footerCard.count++
                    }
                }

                // For example, with two live cards in block A and one in block B: A's footer is
                // created at 1 and then raised to 2, and B's first card raises it to 3, so B's new
                // footer is built from 3.
                val displayCount = if (liveFooterTimeline.isNotEmpty()) {
                    (liveFooterTimeline[0].cardData as LiveFooterCard).count
                } else {
                    1
                }
                val liveFooterBean = LiveFooterBean()
                liveFooterBean.setCount(displayCount)

                val cardData = liveFooterBean.convertToCardData()
                // Later live cards of a block return an empty list and appear only in
                // `liveTimeline`; a null `cardData` drops even the first one from the output.
                if (cardData != null && blockCount == 1) {
                    val timelineCard = TimelineCard(cardData)
                    (cardData as LiveFooterCard).apply {
                        // The footer keeps a reference to the shared list, not a copy of it.
                        liveTimeline = this@TimelineAppUOLConverter.liveTimeline
                    }
                    liveFooterTimeline.add(timelineCard)
                    listOf(card, timelineCard)
                } else {
                    emptyList()
                }
            }

            SectionCardType.SECTION_HEADER, LastNewsCardType.LAST_NEWS -> {
                val list = mutableListOf<TimelineCard>()

                // The footer for the previous section is placed before the new header.
                currentBlock?.let {
                    val sectionFooterBean = SectionFooterBean().apply {
                        setSection(it)
                    }
                    sectionFooterBean.convertToCardData()?.let { cardData ->
                        list.add(TimelineCard(cardData))
                    }
                }

                // `LAST_NEWS` clears the section, so the next header gets no footer; any other
                // card in this branch is cast to `SectionHeaderCard`.
                currentBlock = if(card.cardData.type != LastNewsCardType.LAST_NEWS) {
                    (card.cardData as SectionHeaderCard).section
                } else {
                    null
                }

                list.add(card)

                list.toList()
            }

            else -> {
                // All other card types are handled by the ads converter.
                super.processCard(card)
            }
        }
    }
}
