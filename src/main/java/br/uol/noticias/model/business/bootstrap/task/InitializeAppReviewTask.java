/*
 * Initializes the app-review manager with the application context, then gives it a login-validity
 * check as its listener.
 */
package br.uol.noticias.model.business.bootstrap.task;

import br.com.obnelia.tools.appreview.AppReviewManager;
import br.com.obnelia.tools.base.UOLSingleton;
import br.com.obnelia.tools.base.business.bootstrap.BootstrapTask;
import br.com.obnelia.tools.base.business.bootstrap.ExecutionChain;
import br.com.obnelia.tools.sociallogin.model.business.login.LoginBO;

public class InitializeAppReviewTask extends BootstrapTask {

    public InitializeAppReviewTask() {
        super(InitializeAppReviewTask.class.getSimpleName(), true);
    }

    @Override
    public void execute(ExecutionChain chain, boolean resume) {
        AppReviewManager.getInstance().initialize(UOLSingleton.getInstance().getApplicationContext());
        // The bound method reference evaluates LoginBO.getInstance() here, so the listener keeps
        // calling isValid on that instance. It is set only after initialize.
        AppReviewManager.getInstance().setListener(LoginBO.getInstance()::isValid);
        finishedWithSuccess();
    }
}
