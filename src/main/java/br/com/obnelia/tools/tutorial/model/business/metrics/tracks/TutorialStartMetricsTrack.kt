/*
 * Tutorial start event; it reuses all of the base setup and differs from the update event only by
 * its track name.
 */
package br.com.obnelia.tools.tutorial.model.business.metrics.tracks

/**
 * Tutorial start
 */
class TutorialStartMetricsTrack(screenId: String,
                                version: String) : TutorialBaseMetricsTrack(TRACK, screenId, version) {

    companion object {
        private const val TRACK = "tutorial"
    }
}
