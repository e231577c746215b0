/*
 * Sealed base of the city cards; each subclass passes its fixed Type tag as cardType.
 */
package br.uol.noticias.model.bean.modules.city

import java.io.Serializable

sealed class CityCard(val cardType: Type) : Serializable
