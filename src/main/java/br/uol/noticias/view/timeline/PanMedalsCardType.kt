/*
 * Timeline type with the single value 700, used by PanMedalsCard.
 */
package br.uol.noticias.view.timeline

import br.com.obnelia.tools.timeline.viewmodel.card.TimelineType

enum class PanMedalsCardType (override val value: Int) : TimelineType {
    PAN_MEDALS(700);
}
