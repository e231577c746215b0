/*
 * Bootstrap task that asks SpacingManager to load spacing data from the configured spacing URL. It
 * reports success as soon as that call returns, whatever the load's outcome.
 */
package br.uol.noticias.model.business.bootstrap.task

import br.com.obnelia.tools.base.business.bootstrap.BootstrapTask
import br.com.obnelia.tools.base.business.bootstrap.ExecutionChain
import br.com.obnelia.tools.timeline.model.business.spacing.SpacingManager
import br.uol.noticias.model.bean.config.AppServicesConfigBean

class InitializeSpacingDataTask: BootstrapTask(InitializeSpacingDataTask::class.java.simpleName, true) {

    override fun execute(executionChain: ExecutionChain, reRunningAfterPause: Boolean) {
        //Load spacingmanager
        SpacingManager.loadSpacingData(AppServicesConfigBean.getSpacingUrl())
        finishedWithSuccess()
    }

}
