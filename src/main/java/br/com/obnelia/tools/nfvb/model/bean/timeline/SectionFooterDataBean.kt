/*
 * Stores a section footer's section name, defaulting to an empty string so it is never null.
 */
package br.com.obnelia.tools.nfvb.model.bean.timeline

import br.com.obnelia.tools.timeline.model.TimelineDataBean

import com.fasterxml.jackson.annotation.JsonSetter

/**
 * Section footer data bean for Jackson
 */
internal class SectionFooterDataBean : TimelineDataBean {
    var section: String = ""
        @JsonSetter("section")
        set
}
