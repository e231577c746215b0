package br.com.obnelia.tools.timeline.model.business

/**
 * An item that belongs to target groups: the timeline's placeholders gather the items of their groups
 * and its filters drop them.
 */
interface TargetGroupInterface {
    fun getTargetGroups(): List<String>
}
