/*
 * Carries the occurrence count that TrackBean serializes under its "measureMap" key.
 */
package br.com.obnelia.tools.miner.model.bean

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

internal data class MeasureMapBean(
    @JsonProperty("count")val count: Int
):Serializable
