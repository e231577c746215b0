/*
 * Serializable menu section mapped from the JSON keys title, url and subsections; its no-argument
 * constructor gives empty strings and an empty subsection list.
 */
package br.uol.noticias.model.bean.menu

import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

data class Section(
        @JsonProperty("title") val title: String?,
        @JsonProperty("url") val url: String?,
        @JsonProperty("subsections") val subSections: List<SubSection>?
) : Serializable {
    constructor(): this("", "", ArrayList())
}
