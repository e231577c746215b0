package br.com.obnelia.tools.timeline.viewmodel.card

/**
 * What a card shows; type chooses the view holder that draws it.
 */
interface TimelineCardData {
    val type: TimelineType
}
