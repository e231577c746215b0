package br.com.obnelia.tools.base.business.bootstrap;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import br.com.obnelia.tools.base.business.bootstrap.listener.BootstrapListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs its tasks one after the other, in the order they were registered, on the main thread. The
 * tasks share the chain's Bundle. A failed task stops the chain unless it continues on error; the
 * chain can be canceled, and pauses while a task waits for the answer to a dialog.
 */
public class ExecutionChain {

    private final List<BootstrapTask> mTasks = new ArrayList<>();
    private final Bundle mBundle = new Bundle();
    private final BootstrapListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mRunNextTask = new Runnable() {
        @Override
        public void run() {
            runNextTask();
        }
    };
    private int mCurrentTask = -1;
    private boolean mPaused;
    private boolean mCurrentTaskFinished;
    private boolean mCanceled;
    private boolean mFinished;

    public ExecutionChain(final BootstrapListener listener) {
        mListener = listener;
    }

    public void registerTask(final BootstrapTask task) {
        mTasks.add(task);
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    /**
     * Starts the first task. Each task runs in a message of the main thread, after the previous one
     * has finished.
     */
    public void start() {
        mListener.onExecutionChainStarted(this);
        mHandler.post(mRunNextTask);
    }

    /**
     * Stops the chain: the running task is told, then the listener. Tasks that finish later are
     * ignored.
     *
     * @param notifyFinished true to also tell the listener that the chain finished canceled.
     */
    public void cancel(final boolean notifyFinished) {
        if (mFinished) {
            return;
        }
        if (!mCanceled) {
            mCanceled = true;
            mHandler.removeCallbacks(mRunNextTask);
            if (mCurrentTask >= 0 && mCurrentTask < mTasks.size() && !mCurrentTaskFinished) {
                mTasks.get(mCurrentTask).onCanceled(this);
            }
            mListener.onExecutionChainCanceled(this);
        }
        if (notifyFinished) {
            finish(true, null);
        }
    }

    void pause() {
        if (!mPaused && !mCanceled && !mFinished) {
            mPaused = true;
            mListener.onExecutionChainPaused(this);
        }
    }

    /**
     * Goes on after a pause; a task that finished while the chain was paused is followed by the
     * next one now.
     */
    private void resume() {
        if (mPaused) {
            mPaused = false;
            if (mCurrentTaskFinished && !mCanceled && !mFinished) {
                mHandler.post(mRunNextTask);
            }
        }
    }

    void onTaskFinished(final BootstrapTask task, final boolean success) {
        if (mCanceled || mFinished || mCurrentTaskFinished || mCurrentTask < 0 || mTasks.get(mCurrentTask) != task) {
            return;
        }
        mCurrentTaskFinished = true;
        if (!success && !task.isContinueOnError()) {
            finish(true, task.getName());
        } else if (!mPaused) {
            mHandler.post(mRunNextTask);
        }
    }

    private void runNextTask() {
        if (mCanceled || mFinished || mPaused) {
            return;
        }
        mCurrentTask++;
        mCurrentTaskFinished = false;
        if (mCurrentTask < mTasks.size()) {
            mTasks.get(mCurrentTask).start(this, mCurrentTask == mTasks.size() - 1);
        } else {
            finish(false, null);
        }
    }

    private void finish(final boolean isCanceled, final String failedTaskName) {
        mFinished = true;
        mListener.onExecutionChainFinished(this, isCanceled, failedTaskName);
    }

    public void onDialogPositiveButtonClick(final String tag, final Serializable extras) {
        final BootstrapTaskDialogHandler handler = resumeForDialog();
        if (handler != null) {
            handler.onDialogPositiveButtonClick(tag, extras);
        }
    }

    public void onDialogNegativeButtonClick(final String tag, final Serializable extras) {
        final BootstrapTaskDialogHandler handler = resumeForDialog();
        if (handler != null) {
            handler.onDialogNegativeButtonClick(tag, extras);
        }
    }

    public void onDialogBackButtonClick(final String tag) {
        final BootstrapTaskDialogHandler handler = resumeForDialog();
        if (handler != null) {
            handler.onDialogBackButtonClick(tag);
        }
    }

    /**
     * The answer to a dialog resumes the chain and goes to the running task, when it handles
     * dialogs.
     */
    private BootstrapTaskDialogHandler resumeForDialog() {
        BootstrapTaskDialogHandler handler = null;
        if (!mCanceled && !mFinished && mCurrentTask >= 0 && mCurrentTask < mTasks.size()) {
            resume();
            if (mTasks.get(mCurrentTask) instanceof BootstrapTaskDialogHandler) {
                handler = (BootstrapTaskDialogHandler) mTasks.get(mCurrentTask);
            }
        }
        return handler;
    }
}
