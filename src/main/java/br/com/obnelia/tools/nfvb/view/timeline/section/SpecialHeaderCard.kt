/*
 * Card data for a section's special header: the section key looked up in config and the title
 * shown, with the type SPECIAL_HEADER.
 */
package br.com.obnelia.tools.nfvb.view.timeline.section

import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCardData

class SpecialHeaderCard(
    val section: String,
    val title: String
): TimelineCardData {
    override val type: SectionCardType
        get() = SectionCardType.SPECIAL_HEADER
}
