/*
 * Combines an event's grouping fields and its count into one Jackson-serializable record keyed
 * "groupingMap" and "measureMap".
 */
package br.com.obnelia.tools.miner.model.bean

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

internal data class TrackBean(
    @JsonProperty("groupingMap")val groupingMap: GroupingMapBean,
    @JsonProperty("measureMap")val measureMap: MeasureMapBean
): Serializable
