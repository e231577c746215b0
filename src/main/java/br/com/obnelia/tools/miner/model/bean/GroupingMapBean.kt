/*
 * Describes which event a track record belongs to, serialized by Jackson under hyphenated keys,
 * with platform defaulting to "Android".
 */
package br.com.obnelia.tools.miner.model.bean

import android.os.Build
import com.fasterxml.jackson.annotation.JsonAnyGetter
import com.fasterxml.jackson.annotation.JsonGetter
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

internal data class GroupingMapBean(
    @JsonProperty("event-name")
    @get:JsonGetter("event-name")
    val eventName: String,
    @JsonProperty("platform")val platform: String = "Android",
    @JsonProperty("app")val app: String,
    @JsonProperty("adv-id")@get:JsonGetter("adv-id")val advId: String?,
    @JsonProperty("platform-version")@get:JsonGetter("platform-version")val platformVersion: Int = Build.VERSION.SDK_INT,
    // Extra parameters are serialized as top-level properties
    @get:JsonAnyGetter val params: Map<String, String>?
): Serializable
