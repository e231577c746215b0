package br.com.obnelia.tools.base.business.bootstrap.listener;

import br.com.obnelia.tools.base.business.bootstrap.ExecutionChain;

/**
 * Told by an {@link ExecutionChain} of the steps of its run.
 */
public interface BootstrapListener {

    void onExecutionChainStarted(ExecutionChain executionChain);

    /**
     * A task is waiting for the user to answer a dialog.
     */
    void onExecutionChainPaused(ExecutionChain executionChain);

    void onExecutionChainCanceled(ExecutionChain executionChain);

    /**
     * @param isCanceled      true when the chain did not run to its end: it was canceled, or a
     *                        task that stops the chain failed.
     * @param failedTaskName  name of the task that stopped the chain, or null.
     */
    void onExecutionChainFinished(ExecutionChain executionChain, boolean isCanceled, String failedTaskName);
}
