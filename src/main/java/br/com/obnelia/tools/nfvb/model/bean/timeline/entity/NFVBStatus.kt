/*
 * Fixed integer codes for a card's status, each exposed through value.
 */
package br.com.obnelia.tools.nfvb.model.bean.timeline.entity

enum class NFVBStatus(val value: Int) {
    NONE(0),
    READ_LATER_SAVED(1),
    READ(2),
    NOTIFICATIONS_REMOVED(4);
}
