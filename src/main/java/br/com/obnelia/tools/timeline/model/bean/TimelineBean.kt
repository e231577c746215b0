/*
 * Wraps the list of timeline items bound to the JSON key feed.
 */
package br.com.obnelia.tools.timeline.model.bean

import br.com.obnelia.tools.timeline.model.TimelineDataBean
import br.com.obnelia.tools.timeline.model.TimelineItemBean

import com.fasterxml.jackson.annotation.JsonGetter
import com.fasterxml.jackson.annotation.JsonSetter

import java.util.Collections

class TimelineBean {

    private val _timeline: MutableList<TimelineItemBean<TimelineDataBean>> = mutableListOf()

    /**
     * Reads return an unmodifiable view of _timeline, so later assignments show through an earlier
     * view.
     */
    @get:JsonGetter("feed")
    @set:JsonSetter("feed")
    var feed: List<TimelineItemBean<TimelineDataBean>>
        get() = Collections.unmodifiableList(_timeline)
        set(value) {
            // Clearing first makes each assignment replace the items rather than append to them.
            _timeline.clear()
            _timeline.addAll(value)
        }
}
