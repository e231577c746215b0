/*
 * Tutorial remote config read through Jackson from hyphenated JSON keys: whether to show the
 * update tutorial, and the key name under which the first tutorial is recorded as seen.
 */
package br.com.obnelia.tools.tutorial.model.bean.config

import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

data class TutorialConfigBean(
    @JsonProperty("should-show-tutorial-update")
    val shouldShowTutorialUpdate: Boolean,

    @JsonProperty("first-tutorial-has-been-seen-key")
    val firstTutorialHasBeenSeenKey: String) : Serializable
