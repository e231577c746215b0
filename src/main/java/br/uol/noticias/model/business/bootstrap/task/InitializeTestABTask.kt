/*
 * Bootstrap task that sets up the A/B experiment when it is enabled. It initialises the manager,
 * draws a case, tags every configured custom dimension with that case and, when the draw asks for
 * it, sends a drawn-case track. Success is always reported, even when experiments are disabled.
 */
package br.uol.noticias.model.business.bootstrap.task

import android.content.Context
import br.com.obnelia.tools.base.UOLSingleton
import br.com.obnelia.tools.base.business.bootstrap.BootstrapTask
import br.com.obnelia.tools.base.business.bootstrap.ExecutionChain
import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager
import br.com.obnelia.tools.testab.ExperimentManager
import br.uol.noticias.model.business.metrics.tracks.experiment.ExperimentDrawnMetricsTrack

class InitializeTestABTask: BootstrapTask(InitializeTestABTask::class.java.simpleName, true) {

    override fun execute(executionChain: ExecutionChain, reRunningAfterPause: Boolean) {
        if (ExperimentManager.getExperimentEnabled()) {
            val context: Context = UOLSingleton.getInstance().applicationContext

            //Init experiment
            ExperimentManager.init(context)

            //Process experiment case
            val shouldSendToAnalytics: Boolean = ExperimentManager.processDraw()

            //Set custom dimensions
            if (ExperimentManager.getExperimentCase() != null) {
                // Dimensions and the track are only touched when the draw produced a case; a null
                // dimension array skips tagging.
                val customDimesions: Array<String>? = ExperimentManager.getExperimentCustomDimensions()

                if (customDimesions != null) {
                    for (customDimesion: String in customDimesions) {
                        (UOLMetricsTrackerManager.getInstance()
                            .addCustomDimension(customDimesion, ExperimentManager.getExperimentCase()))
                    }
                }

                // processDraw's result decides this, so the drawn event is sent only when the
                // manager says so, not on every start.
                if (shouldSendToAnalytics) {
                    //Send drawn event
                    (UOLMetricsTrackerManager.getInstance().sendTrack(
                        ExperimentDrawnMetricsTrack(
                            ExperimentManager.getExperimentCase()
                        )
                    ))
                }
            }
        }
        finishedWithSuccess()
    }

}
