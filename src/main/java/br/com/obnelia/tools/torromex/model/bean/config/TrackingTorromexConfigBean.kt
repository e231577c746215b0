package br.com.obnelia.tools.torromex.model.bean.config

import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

/**
 * The Torromex settings sit under the "torromex" key of the tracking config.
 */
data class TrackingTorromexConfigBean(
        @JsonProperty(value = "torromex") val torromexConfigBean: TorromexConfigBean
) : Serializable
