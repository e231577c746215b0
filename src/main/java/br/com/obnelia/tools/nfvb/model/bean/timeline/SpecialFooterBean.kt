/*
 * Builds a SpecialFooterCard from the section name alone; the JSON "section" key goes through
 * setSection into the SpecialFooterDataBean created at construction.
 */
package br.com.obnelia.tools.nfvb.model.bean.timeline

import br.com.obnelia.tools.nfvb.view.timeline.section.SpecialFooterCard
import br.com.obnelia.tools.timeline.model.TimelineItemBean
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCardData

import com.fasterxml.jackson.annotation.JsonSetter

/**
 * Special footer for jackson
 */
internal class SpecialFooterBean : TimelineItemBean<SpecialFooterDataBean>() {
    init {
        data = SpecialFooterDataBean()
    }

    /**
     * Returns null only if data is null; section is empty when the key never arrived.
     */
    override fun convertToCardData(): TimelineCardData? {
        return data?.run {
            return@run SpecialFooterCard(section)
        }
    }

    @JsonSetter("section")
    fun setSection(section: String) {
        data?.section = section
    }
}
