/*
 * Card data for a section's special footer, keyed by section name, with the type SPECIAL_FOOTER.
 */
package br.com.obnelia.tools.nfvb.view.timeline.section

import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCardData

class SpecialFooterCard(
    val section: String
): TimelineCardData {
    override val type: SectionCardType
        get() = SectionCardType.SPECIAL_FOOTER
}
