/*
 * Tutorial update event; the same base setup as the start event, with "tutorial update" as its
 * track name.
 */
package br.com.obnelia.tools.tutorial.model.business.metrics.tracks

/**
 * Tutorial update
 */
class TutorialUpdateMetricsTrack(screenId: String,
                                 version: String) : TutorialBaseMetricsTrack(TRACK, screenId, version) {

    companion object {
        private const val TRACK = "tutorial update"
    }
}
