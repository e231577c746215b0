/*
 * One row of a medal table, mapped from hyphenated JSON keys such as "country-name". The position
 * stays a string, while the medal counts are integers.
 */
package br.uol.noticias.model.bean.timeline

import com.fasterxml.jackson.annotation.JsonSetter

data class PanCountry(
    @JsonSetter("position") val position: String,
    @JsonSetter("country-name") val countryName: String,
    @JsonSetter("thumb") val thumb: String,
    @JsonSetter("gold") val gold: Int,
    @JsonSetter("silver") val silver: Int,
    @JsonSetter("bronze") val bronze: Int
)
