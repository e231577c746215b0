/*
 * Works out whether this launch is the first one and saves that answer for the next launch. The
 * stored flag is read into UOLSingleton and then overwritten with false, then the task finishes.
 */
package br.com.obnelia.tools.base.business.bootstrap.task;

import br.com.obnelia.tools.base.UOLSingleton;
import br.com.obnelia.tools.base.business.bootstrap.BootstrapTask;
import br.com.obnelia.tools.base.business.bootstrap.ExecutionChain;
import br.com.obnelia.tools.base.model.persistence.SharedPreferencesManager;

/**
 * Bootstrap task for updating the first execution flag.
 */
public class UpdateFirstExecutionFlagTask extends BootstrapTask {

    public UpdateFirstExecutionFlagTask() {
        super(UpdateFirstExecutionFlagTask.class.getSimpleName(), true);
    }

    @Override
    public void execute(ExecutionChain executionChain, boolean isLastTask) {
        // The default of true makes a missing preference, as on a fresh install, count as a first
        // run.
        boolean isFirstExecution = SharedPreferencesManager.readPreferenceBoolean(
                UOLSingleton.getInstance().getApplicationContext(), "firstExecution", true
        );
        UOLSingleton.getInstance().setFirstExecution(isFirstExecution);
        // Written only after the read, so this launch still sees true and every later launch reads
        // false.
        SharedPreferencesManager.writePreferenceBoolean(
                UOLSingleton.getInstance().getApplicationContext(), "firstExecution", false
        );
        finishedWithSuccess();
    }
}
