package br.com.obnelia.tools.ads.view.timeline

/**
 * Card that stays in the timeline but is no longer drawn once removed.
 */
interface RemovableCard {
    var removed: Boolean
}
