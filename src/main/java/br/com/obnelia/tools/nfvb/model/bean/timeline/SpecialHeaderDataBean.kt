/*
 * Stores a special header's section name and title, both defaulting to empty strings so neither is
 * ever null.
 */
package br.com.obnelia.tools.nfvb.model.bean.timeline

import br.com.obnelia.tools.timeline.model.TimelineDataBean

import com.fasterxml.jackson.annotation.JsonSetter

/**
 * Special header data bean for Jackson
 */
internal class SpecialHeaderDataBean : TimelineDataBean {
    var section: String = ""
        @JsonSetter("section")
        set

    var title: String = ""
        @JsonSetter("title")
        set
}
