/*
 * Serializable menu item mapped from the JSON keys title, thumb and url; its no-argument
 * constructor fills all three with empty strings.
 */
package br.uol.noticias.model.bean.menu

import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

data class NewMenuItem(
        @JsonProperty("title") val title: String?,
        @JsonProperty("thumb") val thumb: String?,
        @JsonProperty("url") val url: String
)  : Serializable {
    constructor(): this("","","")
}
