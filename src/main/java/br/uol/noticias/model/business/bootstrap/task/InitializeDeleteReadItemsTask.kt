/*
 * Bootstrap task that purges read news older than the configured cache limit. It reports success
 * first and then runs the deletion on an IO coroutine, so startup never waits on the purge or
 * fails because of it.
 */
package br.uol.noticias.model.business.bootstrap.task

import android.util.Log
import br.com.obnelia.tools.base.business.bootstrap.BootstrapTask
import br.com.obnelia.tools.base.business.bootstrap.ExecutionChain
import br.com.obnelia.tools.nfvb.NFVBSingleton
import br.com.obnelia.tools.nfvb.model.bean.config.NFVBConfigBean
import br.com.obnelia.tools.nfvb.model.persistence.timeline.NFVBRepository
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InitializeDeleteReadItemsTask : BootstrapTask(InitializeDeleteReadItemsTask::class.java.simpleName, true) {

    companion object {
        @JvmField
        val LOG_TAG = InitializeDeleteReadItemsTask::class.java.simpleName
    }

    override fun execute(executionChain: ExecutionChain, reRunningAfterPause: Boolean) {
        finishedWithSuccess()

        // The limit is in seconds. A limit of 3600 gives 3,600,000 ms, so with now at 10,000,000
        // ms every item read before 6,400,000 ms is removed.
        val config: NFVBConfigBean = NFVBSingleton.getInstance().nfvbConfigBean

        //TTL - tempo maximo antigo da noticia lida (em segundos)
        val ttlLimitInMillis: Long = (config.readItemsCacheLimit * 1000).toLong()

        //Data de expiracao - a partir dela, todas as noticias sao removidas
        val deleteItemDate: Long = (Date().time - ttlLimitInMillis)

        //Expurgando a base de noticias lidas
        CoroutineScope(Dispatchers.IO).launch {
            // Any exception from the repository is logged and swallowed, because success was
            // already reported.
            try {
                NFVBRepository.removeExpired(deleteItemDate)
            } catch (e: Exception) {
                Log.e(LOG_TAG, "Erro ao deletar as notícias lidas pelo usuário!")
            }
        }
    }
}
