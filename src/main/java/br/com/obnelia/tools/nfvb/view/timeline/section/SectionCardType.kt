/*
 * Timeline view types for section and special headers and footers, carried as integer codes 200
 * through 203.
 */
package br.com.obnelia.tools.nfvb.view.timeline.section

import br.com.obnelia.tools.timeline.viewmodel.card.TimelineType

enum class SectionCardType(override val value: Int): TimelineType {
    SECTION_HEADER(200),
    SECTION_FOOTER(201),
    SPECIAL_HEADER(202),
    SPECIAL_FOOTER(203)
}
