/*
 * Starts the Comscore component with a stored key and the application context, then finishes
 * successfully at once.
 */
package br.com.obnelia.tools.base.business.bootstrap.task;

import br.com.obnelia.tools.base.UOLSingleton;
import br.com.obnelia.tools.base.business.bootstrap.BootstrapTask;
import br.com.obnelia.tools.base.business.bootstrap.ExecutionChain;
import br.com.obnelia.tools.comscore.Comscore;

/**
 * Bootstrap task to initialize Comscore.
 */
public class InitializeComscoreTask extends BootstrapTask {
    public final int[] mComscoreKey;

    public InitializeComscoreTask(int[] comscoreKey) {
        super(InitializeComscoreTask.class.getSimpleName(), true);
        // Copying means later changes to the caller's array do not reach this task; a null key
        // throws here, at construction rather than in execute.
        mComscoreKey = comscoreKey.clone();
    }

    @Override
    public void execute(ExecutionChain executionChain, boolean isLastTask) {
        Comscore.getInstance().init(mComscoreKey, UOLSingleton.getInstance().getApplicationContext());
        finishedWithSuccess();
    }
}
