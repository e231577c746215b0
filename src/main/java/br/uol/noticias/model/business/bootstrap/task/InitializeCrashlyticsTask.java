package br.uol.noticias.model.business.bootstrap.task;

import br.com.obnelia.tools.base.UOLApplication;
import br.com.obnelia.tools.base.business.bootstrap.BootstrapTask;
import br.com.obnelia.tools.base.business.bootstrap.ExecutionChain;
import br.uol.noticias.fabric.UOLFabricManager;

/**
 * Initializes the Fabric manager with the application context before the chain moves on.
 */
public class InitializeCrashlyticsTask extends BootstrapTask {

    public InitializeCrashlyticsTask() {
        super(InitializeCrashlyticsTask.class.getSimpleName(), true);
    }

    @Override
    public void execute(ExecutionChain chain, boolean resume) {
        UOLFabricManager.getInstance().init(UOLApplication.getInstance().getApplicationContext());
        finishedWithSuccess();
    }
}
