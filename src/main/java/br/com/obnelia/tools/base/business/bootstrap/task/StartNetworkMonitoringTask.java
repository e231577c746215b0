/*
 * Starts NetworkMonitor and finishes successfully at once. The monitor is initialized
 * synchronously before the next task begins.
 */
package br.com.obnelia.tools.base.business.bootstrap.task;

import br.com.obnelia.tools.base.business.bootstrap.BootstrapTask;
import br.com.obnelia.tools.base.business.bootstrap.ExecutionChain;
import br.com.obnelia.tools.base.controller.network.NetworkMonitor;

/**
 * Bootstrap task to start the network monitoring.
 */
public class StartNetworkMonitoringTask extends BootstrapTask {
    public StartNetworkMonitoringTask() {
        super(StartNetworkMonitoringTask.class.getSimpleName(), true);
    }

    @Override
    public void execute(ExecutionChain executionChain, boolean isLastTask) {
        NetworkMonitor.initialize();
        finishedWithSuccess();
    }
}
