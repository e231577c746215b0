package br.com.obnelia.tools.miner.model.bean.config

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * The "miner" section: whether events are sent, and the address they are posted to.
 */
data class MinerConfigBean(
    @JsonProperty("enabled") val enabled: Boolean,
    @JsonProperty("url") val url: String?
) : Serializable
