package br.com.obnelia.tools.timeline.viewmodel.card

/**
 * Lazy card that loads a list of cards, shown right after it.
 */
interface TimelineListLazyCardData : TimelineLazyCardData {
    var timeline: List<TimelineCard>
}
