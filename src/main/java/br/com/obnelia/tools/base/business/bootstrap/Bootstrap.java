package br.com.obnelia.tools.base.business.bootstrap;

import br.com.obnelia.tools.base.business.bootstrap.listener.BootstrapListener;

import java.io.Serializable;

/**
 * Start-up of the app. A subclass registers the tasks of each kind of start (launch, relaunch,
 * reset or its own) in an {@link ExecutionChain}; only one chain runs at a time.
 */
public abstract class Bootstrap {

    private ExecutionChain mCurrentExecutionChain;

    /**
     * First start: the app is not initialized.
     */
    public abstract void configureLaunch(ExecutionChain executionChain);

    /**
     * Start while the app is already initialized.
     */
    public abstract void configureRelaunch(ExecutionChain executionChain);

    /**
     * Start when the app comes back from the background.
     */
    public abstract void configureReset(ExecutionChain executionChain);

    /**
     * Start of the subclass's own kind.
     */
    public abstract void configureCustomLaunch(ExecutionChain executionChain);

    public void startLaunch(final BootstrapListener listener) {
        final ExecutionChain executionChain = newExecutionChain(listener);
        configureLaunch(executionChain);
        executionChain.start();
    }

    public void startRelaunch(final BootstrapListener listener) {
        final ExecutionChain executionChain = newExecutionChain(listener);
        configureRelaunch(executionChain);
        executionChain.start();
    }

    public void startReset(final BootstrapListener listener) {
        final ExecutionChain executionChain = newExecutionChain(listener);
        configureReset(executionChain);
        executionChain.start();
    }

    public void startCustomLaunch(final BootstrapListener listener) {
        final ExecutionChain executionChain = newExecutionChain(listener);
        configureCustomLaunch(executionChain);
        executionChain.start();
    }

    /**
     * A new chain replaces the current one, which is canceled first.
     */
    private ExecutionChain newExecutionChain(final BootstrapListener listener) {
        cancelCurrentExecutionChain(false);
        mCurrentExecutionChain = new ExecutionChain(listener);
        return mCurrentExecutionChain;
    }

    /**
     * @param notifyFinished true to also tell the chain's listener that it finished canceled.
     */
    public void cancelCurrentExecutionChain(final boolean notifyFinished) {
        if (mCurrentExecutionChain != null) {
            mCurrentExecutionChain.cancel(notifyFinished);
        }
    }

    public void onDialogPositiveButtonClick(final String dialogTag, final Serializable extras) {
        if (mCurrentExecutionChain != null) {
            mCurrentExecutionChain.onDialogPositiveButtonClick(dialogTag, extras);
        }
    }

    public void onDialogNegativeButtonClick(final String dialogTag, final Serializable extras) {
        if (mCurrentExecutionChain != null) {
            mCurrentExecutionChain.onDialogNegativeButtonClick(dialogTag, extras);
        }
    }

    public void onDialogBackButtonClick(final String dialogTag) {
        if (mCurrentExecutionChain != null) {
            mCurrentExecutionChain.onDialogBackButtonClick(dialogTag);
        }
    }
}
