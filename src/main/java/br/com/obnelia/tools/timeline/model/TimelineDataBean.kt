package br.com.obnelia.tools.timeline.model

/**
 * Payload of a timeline item: what a module reads from its JSON.
 */
interface TimelineDataBean
