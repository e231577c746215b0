/*
 * Holds the Torromex JSON block: the enabled flag, the FCM sender token, and the "push-enabled"
 * flag.
 */
package br.com.obnelia.tools.torromex.model.bean.config

import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

data class TorromexConfigBean(
        @JsonProperty("enabled") val enabled: Boolean,
        @JsonProperty("token") val token: String,
        @JsonProperty("push-enabled") val pushEnabled: Boolean
) : Serializable
