/*
 * A bootstrap step that hands the application context from UOLSingleton to
 * TorromexManager.initialize and then reports success to the bootstrap chain.
 */
package br.uol.noticias.model.business.bootstrap.task

import br.com.obnelia.tools.base.UOLSingleton
import br.com.obnelia.tools.base.business.bootstrap.BootstrapTask
import br.com.obnelia.tools.base.business.bootstrap.ExecutionChain
import br.com.obnelia.tools.torromex.TorromexManager

class InitializeTorromexTask : BootstrapTask(
    InitializeTorromexTask::class.java.simpleName,
    true
) {

    override fun execute(executionChain: ExecutionChain, reRunningAfterPause: Boolean) {
        UOLSingleton.getInstance().applicationContext.let {
            TorromexManager.initialize(it)
        }
        // Success is reported once initialize returns; if it throws, this call is skipped.
        finishedWithSuccess()
    }
}
