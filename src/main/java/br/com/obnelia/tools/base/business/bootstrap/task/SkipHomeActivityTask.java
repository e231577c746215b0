package br.com.obnelia.tools.base.business.bootstrap.task;

import br.com.obnelia.tools.base.business.bootstrap.BootstrapTask;
import br.com.obnelia.tools.base.business.bootstrap.ExecutionChain;

/**
 * Bootstrap task that sets a flag to signal skipping the opening of the home activity.
 */
public class SkipHomeActivityTask extends BootstrapTask {
    public SkipHomeActivityTask() {
        super(SkipHomeActivityTask.class.getSimpleName(), true);
    }

    @Override
    public void execute(ExecutionChain executionChain, boolean isLastTask) {
        // Only ever sets the flag to true. Nothing in this task clears it.
        executionChain.getBundle().putBoolean("SkipHomeActivityOpening", true);
        finishedWithSuccess();
    }
}
