/*
 * Bootstrap step that starts the AppsFlyer initialization in the background.
 */
package br.uol.noticias.model.business.bootstrap.task;

import br.com.obnelia.tools.base.business.bootstrap.BootstrapTask;
import br.com.obnelia.tools.base.business.bootstrap.ExecutionChain;

public class InitializeAsyncTasks extends BootstrapTask {

    public InitializeAsyncTasks() {
        super(InitializeAsyncTasks.class.getSimpleName(), true);
    }

    @Override
    public void execute(ExecutionChain chain, boolean resume) {
        // Success is reported before the AsyncTask starts, so it never depends on how that work
        // ends.
        finishedWithSuccess();
        new InitializeAppsFlyerTask().execute();
    }
}
