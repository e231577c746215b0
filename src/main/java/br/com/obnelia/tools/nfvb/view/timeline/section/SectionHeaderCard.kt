/*
 * Opens a section's block in the timeline. Its block id is the section key, and the collapsed and
 * live-items flags start false and may be changed later.
 */
package br.com.obnelia.tools.nfvb.view.timeline.section

import br.com.obnelia.tools.timeline.viewmodel.card.BlockInitialCard
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCardData

class SectionHeaderCard(
        val section: String
) : TimelineCardData, BlockInitialCard {

    override val type: SectionCardType = SectionCardType.SECTION_HEADER

    override val blockId: String = section

    override var isCollapsed: Boolean = false

    override var hasLiveItems: Boolean = false

}
