/*
 * Calls initUOLLog on the log manager singleton, with no arguments and no result checked, and then
 * reports the bootstrap step as successful.
 */
package br.uol.noticias.model.business.bootstrap.task;

import br.com.obnelia.tools.base.business.bootstrap.BootstrapTask;
import br.com.obnelia.tools.base.business.bootstrap.ExecutionChain;
import br.com.obnelia.tools.log.model.business.UOLLogManager;

public class InitializeLogTask extends BootstrapTask {

    public InitializeLogTask() {
        super(InitializeLogTask.class.getSimpleName(), true);
    }

    @Override
    public void execute(ExecutionChain chain, boolean resume) {
        UOLLogManager.getInstance().initUOLLog();
        finishedWithSuccess();
    }
}
