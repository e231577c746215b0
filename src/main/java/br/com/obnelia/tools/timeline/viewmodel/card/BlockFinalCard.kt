package br.com.obnelia.tools.timeline.viewmodel.card

/**
 * Card that closes the block a BlockInitialCard opened.
 */
interface BlockFinalCard
