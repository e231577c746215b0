package br.com.obnelia.tools.timeline.viewmodel.card

import br.com.obnelia.tools.timeline.model.LazyLoaderCallback

/**
 * Card whose data is loaded after the timeline is shown; timelineCard is the card that holds it.
 */
interface TimelineLazyCardData : TimelineCardData {
    var dataLoaded: Boolean
    var timelineCard: TimelineCard
    fun load(callback: LazyLoaderCallback)
}
