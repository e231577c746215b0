/*
 * Builds a SectionFooterCard from the section name alone; the JSON "section" key goes through
 * setSection into the SectionFooterDataBean created at construction.
 */
package br.com.obnelia.tools.nfvb.model.bean.timeline

import br.com.obnelia.tools.nfvb.view.timeline.section.SectionFooterCard
import br.com.obnelia.tools.timeline.model.TimelineItemBean
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCardData

import com.fasterxml.jackson.annotation.JsonSetter

/**
 * Section footer bean for jackson
 */
internal class SectionFooterBean : TimelineItemBean<SectionFooterDataBean>() {
    init {
        data = SectionFooterDataBean()
    }

    /**
     * Returns null only if data is null; otherwise section is empty when the key never arrived.
     */
    override fun convertToCardData(): TimelineCardData? {
        return data?.run {
            return@run SectionFooterCard(section)
        }
    }

    @JsonSetter("section")
    fun setSection(section: String) {
        data?.section = section
    }
}
