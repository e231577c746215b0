package br.com.obnelia.tools.nfvb.model.bean.timeline

import br.com.obnelia.tools.timeline.model.TimelineDataBean

import com.fasterxml.jackson.annotation.JsonSetter

/**
 * The live footer's payload: how many live items there are.
 */
class LiveFooterDataBean : TimelineDataBean {

    @set:JsonSetter("count")
    var count: Int = 0
}
