/*
 * Builds a SpecialHeaderCard from a section name and a title; the two setters forward the JSON
 * keys "section" and "title" into the SpecialHeaderDataBean made at construction.
 */
package br.com.obnelia.tools.nfvb.model.bean.timeline

import br.com.obnelia.tools.nfvb.view.timeline.section.SpecialHeaderCard
import br.com.obnelia.tools.timeline.model.TimelineItemBean
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCardData

import com.fasterxml.jackson.annotation.JsonSetter

/**
 * Special header for jackson
 */
internal class SpecialHeaderBean : TimelineItemBean<SpecialHeaderDataBean>() {
    init {
        data = SpecialHeaderDataBean()
    }

    /**
     * Returns null only if data is null; either string reaches the card as empty when its key was
     * absent.
     */
    override fun convertToCardData(): TimelineCardData? {
        return data?.run {
            return@run SpecialHeaderCard(section, title)
        }
    }

    @JsonSetter("section")
    fun setSection(section: String) {
        data?.section = section
    }

    @JsonSetter("title")
    fun setTitle(title: String) {
        data?.title = title
    }
}
