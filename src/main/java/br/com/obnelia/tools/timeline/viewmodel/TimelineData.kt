/*
 * Timeline load results: each carries the card list, and the other variants add an anchor, initial
 * or plain position.
 */
package br.com.obnelia.tools.timeline.viewmodel

import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCard

sealed class TimelineData(open val timeline : List<TimelineCard>) {

    /**
     * This is a plain class, so two instances are equal only when they are the same object.
     */
    class DataEmpty : TimelineData(timeline = emptyList())

    data class DataWithAnchor(override val timeline : List<TimelineCard>, val anchorPosition : Int)
        : TimelineData(timeline = timeline)

    data class DataWithRange(override val timeline : List<TimelineCard>, val initialPosition : Int)
        : TimelineData(timeline = timeline)

    data class DataWithPosition(override val timeline : List<TimelineCard>, val position : Int)
        : TimelineData(timeline = timeline)

}
