/*
 * Marks the end of a section's block in the timeline; it carries only the section key and always
 * reports the SECTION_FOOTER type.
 */
package br.com.obnelia.tools.nfvb.view.timeline.section

import br.com.obnelia.tools.timeline.viewmodel.card.BlockFinalCard
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCardData

class SectionFooterCard(
        val section: String
) : TimelineCardData, BlockFinalCard {

    override val type: SectionCardType = SectionCardType.SECTION_FOOTER

}
