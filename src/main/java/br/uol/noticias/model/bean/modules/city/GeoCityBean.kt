/*
 * City card that carries only a name and a state code, tagged GEO_CITY.
 */
package br.uol.noticias.model.bean.modules.city

import java.io.Serializable

class GeoCityBean(
        val name: String,
        val uf: String
) : CityCard(Type.GEO_CITY), Serializable
