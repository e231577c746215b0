/*
 * Immutable, serializable description of one tutorial page: image, page color, optional text
 * color, title with optional accessibility title, description, optional footer, skip button label
 * and the metrics track for that page.
 */
package br.com.obnelia.tools.tutorial.model.bean

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

import br.com.obnelia.tools.tutorial.model.business.metrics.tracks.TutorialBaseMetricsTrack

import java.io.Serializable

class TutorialPageBean(
        @DrawableRes
        val imageResId: Int,
        @ColorRes
        val pageColorResId: Int,
        @param:ColorRes
        @field:ColorRes
        val textColorResId: Int?,
        val title: String,
        val accessibilityTitle: String?,
        val description: String,
        val footer: String?,
        val skipButtonText: String,
        val track: TutorialBaseMetricsTrack) : Serializable
