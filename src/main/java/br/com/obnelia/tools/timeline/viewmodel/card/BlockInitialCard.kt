package br.com.obnelia.tools.timeline.viewmodel.card

/**
 * Card that opens a block of the timeline that the user can collapse; the cards up to the next
 * BlockFinalCard belong to it.
 */
interface BlockInitialCard {
    val blockId: String
    var isCollapsed: Boolean
    var hasLiveItems: Boolean
}
