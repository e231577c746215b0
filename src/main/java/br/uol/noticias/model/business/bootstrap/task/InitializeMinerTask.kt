/*
 * Bootstrap task that initialises the miner on a background async task and sets its advertising
 * id. execute reports success right after starting that task, without waiting for initialisation
 * to finish.
 */
package br.uol.noticias.model.business.bootstrap.task

import br.com.obnelia.tools.base.UOLSingleton
import br.com.obnelia.tools.base.business.bootstrap.BootstrapTask
import br.com.obnelia.tools.base.business.bootstrap.ExecutionChain
import br.com.obnelia.tools.base.controller.AbstractAsyncTask
import br.com.obnelia.tools.metricstracker.util.MetricsTrackerUtils
import br.com.obnelia.tools.miner.MinerManager

class InitializeMinerTask : BootstrapTask(InitializeMinerTask::class.java.simpleName, true) {

    override fun execute(executionChain: ExecutionChain, reRunningAfterPause: Boolean) {
        MinerTask().executeAsyncTask()
        finishedWithSuccess()
    }

    inner class MinerTask : AbstractAsyncTask<Void, Void, Void>() {

        /**
         * Runs off the main thread. init is called before setAdvId, which is given the advertising
         * id read from the application context.
         */
        override fun doInBackground(vararg params: Void?): Void? {
            val context = UOLSingleton.getInstance().applicationContext
            MinerManager.init("Notícias")
            MinerManager.setAdvId(MetricsTrackerUtils.getAdvId(context))
            return null
        }
    }

}
