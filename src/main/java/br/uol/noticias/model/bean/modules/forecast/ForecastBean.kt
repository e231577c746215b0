/*
 * Forecast for one city and state read from JSON: whole-number minimum and maximum plus an icon
 * string.
 */
package br.uol.noticias.model.bean.modules.forecast

import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

data class ForecastBean(
        @JsonProperty("uf") var uf: String,
        @JsonProperty("city") var city: String,
        @JsonProperty("min") var min: Int,
        @JsonProperty("max") var max: Int,
        @JsonProperty("icon") var icon: String
) : Serializable
