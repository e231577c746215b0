package br.com.obnelia.tools.timeline.viewmodel.card

/**
 * Lazy card whose data depends on the user's location: reloaded when the location changes.
 */
interface TimelineLocationCardData
