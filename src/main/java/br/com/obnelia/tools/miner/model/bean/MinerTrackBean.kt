/*
 * Unannotated holder pairing an event name and optional parameters with a count.
 */
package br.com.obnelia.tools.miner.model.bean

internal data class MinerTrackBean(
    val eventName: String,
    val params: Map<String, String>?,
    val count: Int
)
