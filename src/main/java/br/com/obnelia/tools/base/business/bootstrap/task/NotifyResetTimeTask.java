/*
 * Sends a broadcast with the reset-time action from the application context and finishes
 * successfully right away.
 */
package br.com.obnelia.tools.base.business.bootstrap.task;

import android.content.Intent;

import br.com.obnelia.tools.base.UOLSingleton;
import br.com.obnelia.tools.base.business.bootstrap.BootstrapTask;
import br.com.obnelia.tools.base.business.bootstrap.ExecutionChain;
import br.com.obnelia.tools.base.util.constants.BaseIntentConstants;

/**
 * Bootstrap task to notify the need to reset timer.
 */
public class NotifyResetTimeTask extends BootstrapTask {
    public NotifyResetTimeTask() {
        super(NotifyResetTimeTask.class.getSimpleName(), true);
    }

    @Override
    public void execute(ExecutionChain executionChain, boolean isLastTask) {
        Intent intent = new Intent();
        intent.setAction(BaseIntentConstants.INTENT_NOTIFY_RESET_TIME);
        // The broadcast is not awaited, so the chain moves on before any receiver handles it.
        UOLSingleton.getInstance().getApplicationContext().sendBroadcast(intent);
        finishedWithSuccess();
    }
}
