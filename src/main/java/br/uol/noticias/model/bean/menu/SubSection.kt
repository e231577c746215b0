/*
 * Menu subsection read from JSON, with an optional title and presentation style and a list of menu
 * items.
 */
package br.uol.noticias.model.bean.menu

import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

data class SubSection(
        @JsonProperty("title") val title: String?,
        @JsonProperty("presentation-style") val presentationStyle: String?,
        @JsonProperty("items") val menuItems: List<NewMenuItem>
) : Serializable {

    /**
     * Creates an instance without arguments, with an empty title, an empty style and an empty item
     * list.
     */
    constructor(): this("", "", arrayListOf())
}
