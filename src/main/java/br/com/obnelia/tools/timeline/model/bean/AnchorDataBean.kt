/*
 * Carries an anchor's optional priority, read from the JSON key priority and null when absent.
 */
package br.com.obnelia.tools.timeline.model.bean

import br.com.obnelia.tools.timeline.model.TimelineDataBean

import com.fasterxml.jackson.annotation.JsonSetter

class AnchorDataBean : TimelineDataBean {

    @set:JsonSetter("priority")
    var priority : Int? = null
}
