package br.com.obnelia.tools.timeline.viewmodel.card

/**
 * Kind of card; its value is the adapter's view type, so values are unique across all modules.
 */
interface TimelineType {
    val value: Int
}
