/*
 * Runs the timeline database migration as a bootstrap step off the main thread. The chain is told
 * of success only after migration returns.
 */
package br.com.obnelia.tools.nfvb.model.business.bootstrap

import br.com.obnelia.tools.base.UOLSingleton
import br.com.obnelia.tools.base.business.bootstrap.BootstrapTask
import br.com.obnelia.tools.base.business.bootstrap.ExecutionChain
import br.com.obnelia.tools.nfvb.model.persistence.timeline.NFVBDbHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MigrateNFVBDatabaseTask : BootstrapTask(MigrateNFVBDatabaseTask::class.java.simpleName, true) {

    override fun execute(executionChain: ExecutionChain, reRunningAfterPause: Boolean) {
        // The coroutine runs on IO in a new scope, so execute returns at once and
        // finishedWithSuccess comes later from a background thread. executionChain and
        // reRunningAfterPause are not read here.
        CoroutineScope(Dispatchers.IO).launch {
            val context = UOLSingleton.getInstance().applicationContext
            val nfvbDbHelper = NFVBDbHelper(context)
            nfvbDbHelper.migration()
            // This call is reached only if migration returns normally.
            finishedWithSuccess()
        }
    }

}
