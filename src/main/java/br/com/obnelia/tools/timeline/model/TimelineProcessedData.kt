package br.com.obnelia.tools.timeline.model

import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCard

/**
 * A loaded timeline: all its cards, the ones shown (collapsed blocks left out), the position of the
 * feed's anchor (-1 without one) and of the block a change started at (-1 without one).
 */
class TimelineProcessedData {
    var timeline: MutableList<TimelineCard> = mutableListOf()
    var collapsedTimeline: MutableList<TimelineCard> = mutableListOf()
    var anchorPosition: Int = -1
    var initialPosition: Int = -1
}
