/*
 * Holds a placeholder's settings as Jackson fills them from JSON: optional limit and priority,
 * target groups, and nested header and footer items.
 */
package br.com.obnelia.tools.timeline.model.bean

import br.com.obnelia.tools.timeline.model.TimelineDataBean
import br.com.obnelia.tools.timeline.model.TimelineItemBean

import com.fasterxml.jackson.annotation.JsonSetter

class PlaceHolderDataBean : TimelineDataBean {

    @set:JsonSetter("limit")
    var limit : Int? = null

    @set:JsonSetter("priority")
    var priority : Int? = null

    @set:JsonSetter("target-groups")
    var targetGroups : List<String> = listOf()

    /**
     * The JSON keys are singular, header and footer, while the properties are plural; both lists
     * start empty, not null.
     */
    @set:JsonSetter("header")
    var headers : List<TimelineItemBean<TimelineDataBean>> = listOf()

    @set:JsonSetter("footer")
    var footers : List<TimelineItemBean<TimelineDataBean>> = listOf()
}
