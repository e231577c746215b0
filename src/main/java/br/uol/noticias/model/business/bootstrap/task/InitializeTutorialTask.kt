/*
 * Bootstrap task that initialises TutorialManager with the application context and then reports
 * success at once.
 */
package br.uol.noticias.model.business.bootstrap.task

import br.com.obnelia.tools.base.UOLSingleton
import br.com.obnelia.tools.base.business.bootstrap.BootstrapTask
import br.com.obnelia.tools.base.business.bootstrap.ExecutionChain
import br.com.obnelia.tools.tutorial.TutorialManager

class InitializeTutorialTask: BootstrapTask(InitializeTutorialTask::class.java.simpleName, true) {

    override fun execute(executionChain: ExecutionChain, reRunningAfterPause: Boolean) {
        //Inicia o gerenciador de tutoriais
        TutorialManager.init(UOLSingleton.getInstance().applicationContext)
        // Success is reported synchronously, so later tasks wait on nothing beyond init returning.
        finishedWithSuccess()
    }

}
