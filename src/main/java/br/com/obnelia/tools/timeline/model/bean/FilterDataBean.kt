/*
 * Carries the group names a filter item targets, read from the hyphenated JSON key target-groups.
 */
package br.com.obnelia.tools.timeline.model.bean

import br.com.obnelia.tools.timeline.model.TimelineDataBean

import com.fasterxml.jackson.annotation.JsonSetter

class FilterDataBean : TimelineDataBean {

    @set:JsonSetter("target-groups")
    var targetGroups : List<String>? = null
}
