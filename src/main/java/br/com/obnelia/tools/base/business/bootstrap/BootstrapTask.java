package br.com.obnelia.tools.base.business.bootstrap;

import android.os.Bundle;

/**
 * A step of an {@link ExecutionChain}. The chain calls {@link #execute}; the task then reports its
 * end, at once or later from a callback, with {@link #finishedWithSuccess()} or
 * {@link #finishedWithError()}.
 */
public abstract class BootstrapTask {

    private final String mName;
    private final boolean mContinueOnError;
    private ExecutionChain mExecutionChain;

    /**
     * @param name            name of the task.
     * @param continueOnError true when the chain goes on after this task fails; false when its
     *                        failure stops the chain.
     */
    public BootstrapTask(final String name, final boolean continueOnError) {
        mName = name;
        mContinueOnError = continueOnError;
    }

    public String getName() {
        return mName;
    }

    public boolean isContinueOnError() {
        return mContinueOnError;
    }

    /**
     * @param isLastTask true when no task follows this one in the chain.
     */
    public abstract void execute(ExecutionChain executionChain, boolean isLastTask);

    /**
     * The chain was canceled while this task was running: stop what it started.
     */
    public void onCanceled(final ExecutionChain executionChain) {
        // Nothing to stop by default
    }

    final void start(final ExecutionChain executionChain, final boolean isLastTask) {
        mExecutionChain = executionChain;
        execute(executionChain, isLastTask);
    }

    public void finishedWithSuccess() {
        if (mExecutionChain != null) {
            mExecutionChain.onTaskFinished(this, true);
        }
    }

    public void finishedWithError() {
        if (mExecutionChain != null) {
            mExecutionChain.onTaskFinished(this, false);
        }
    }

    /**
     * The task waits for the user to answer a dialog; the answer resumes the chain.
     */
    public void pauseExecutionChain() {
        if (mExecutionChain != null) {
            mExecutionChain.pause();
        }
    }

    /**
     * The Bundle the chain's tasks share, or null before the task runs in a chain.
     */
    public Bundle getExecutionChainBundle() {
        return mExecutionChain != null ? mExecutionChain.getBundle() : null;
    }
}
