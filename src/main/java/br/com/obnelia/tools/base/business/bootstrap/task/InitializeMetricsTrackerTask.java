/*
 * Initializes UOLMetricsTrackerManager with the application instance and finishes successfully at
 * once. Initialization runs synchronously inside execute, before the chain moves on.
 */
package br.com.obnelia.tools.base.business.bootstrap.task;

import br.com.obnelia.tools.base.UOLApplication;
import br.com.obnelia.tools.base.business.bootstrap.BootstrapTask;
import br.com.obnelia.tools.base.business.bootstrap.ExecutionChain;
import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;

public class InitializeMetricsTrackerTask extends BootstrapTask {

    public InitializeMetricsTrackerTask() {
        super(InitializeMetricsTrackerTask.class.getSimpleName(), true);
    }

    @Override
    public void execute(ExecutionChain executionChain, boolean isLastTask) {

        UOLMetricsTrackerManager.getInstance().init(UOLApplication.getInstance());
        finishedWithSuccess();

    }
}
