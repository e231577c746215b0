/*
 * Holds a city's name, state code and service code, read from JSON under those keys, and exposes
 * normalized forms from CityBO.
 */
package br.uol.noticias.model.bean.modules.city

import br.uol.noticias.model.business.modules.city.CityBO

import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

data class CityBean(
        @JsonProperty("name") var name: String = "",
        @JsonProperty("uf") var uf: String = "",
        @param:JsonProperty("service-code") @get:JsonProperty("service-code") var serviceCode: String = ""
) : CityCard(Type.CITY), Serializable {

    /**
     * Recomputed from the current name on every read, since name is mutable.
     */
    val normalizedName: String
        get() = CityBO.normalizeCity(name)

    val normalizedUf: String
        get() = CityBO.normalizeUf(uf)
}
