/*
 * One experiment case, read by Jackson from hyphenated JSON keys, holding an id, a range-start to
 * range-end span and its config items.
 */
package br.com.obnelia.tools.testab.model.bean

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class CaseBean(
        @JsonProperty("id")
        val id: String,
        @JsonProperty("range-start")
        val rangeStart: Int,
        @JsonProperty("range-end")
        val rangeEnd: Int,
        @JsonProperty("items")
        val items: Map<String, Any>) : Serializable
