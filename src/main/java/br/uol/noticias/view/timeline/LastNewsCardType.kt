/*
 * Declares the last-news timeline type, identified by the integer value 500.
 */
package br.uol.noticias.view.timeline

import br.com.obnelia.tools.timeline.viewmodel.card.TimelineType

enum class LastNewsCardType(override val value: Int) : TimelineType {
    LAST_NEWS(500)
}
