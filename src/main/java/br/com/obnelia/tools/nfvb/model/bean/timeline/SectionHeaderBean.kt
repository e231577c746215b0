/*
 * Builds a SectionHeaderCard from the section name alone; the JSON "section" key goes through
 * setSection into the SectionHeaderDataBean created at construction.
 */
package br.com.obnelia.tools.nfvb.model.bean.timeline

import br.com.obnelia.tools.nfvb.view.timeline.section.SectionHeaderCard
import br.com.obnelia.tools.timeline.model.TimelineItemBean
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCardData

import com.fasterxml.jackson.annotation.JsonSetter

/**
 * Section header bean for jackson
 */
internal class SectionHeaderBean : TimelineItemBean<SectionHeaderDataBean>() {
    init {
        data = SectionHeaderDataBean()
    }

    /**
     * Returns null only if data is null; otherwise section is empty when the key never arrived.
     */
    override fun convertToCardData(): TimelineCardData? {
        return data?.run {
            return@run SectionHeaderCard(section)
        }
    }

    @JsonSetter("section")
    fun setSection(section: String) {
        data?.section = section
    }
}
