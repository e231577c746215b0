/*
 * The experiment configuration read by Jackson, with id, round, enabled flag, range maximum,
 * custom dimension names and cases. ExperimentManager reads enabled, customDimensionNames and
 * cases.
 */
package br.com.obnelia.tools.testab.model.bean

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class ExperimentsBean(
        @JsonProperty("id")
        val id: String,
        @JsonProperty("round")
        val round: Int,
        @JsonProperty("enabled")
        val enabled: Boolean,
        @JsonProperty("range-max")
        val rangeMax: Int,
        @JsonProperty("custom-dimension-names")
        val customDimensionNames: Array<String>,
        @JsonProperty("cases")
        val cases: List<CaseBean>) : Serializable
