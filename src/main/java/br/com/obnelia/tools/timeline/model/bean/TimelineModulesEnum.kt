/*
 * Pairs each timeline module kind with its string identifier, such as x-module-poll.
 */
package br.com.obnelia.tools.timeline.model.bean

enum class TimelineModulesEnum(val value: String) {
    PLACEHOLDER("placeholder"),
    FILTER("filter"),
    EMPTY("empty"),
    ANCHOR("anchor"),
    POLL("x-module-poll")
}
