package br.com.obnelia.tools.base.business.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import br.com.obnelia.tools.base.business.bootstrap.listener.BootstrapListener;
import br.com.obnelia.tools.base.business.bootstrap.task.SetSplashScreenStartTimeTask;
import br.com.obnelia.tools.base.business.bootstrap.task.SkipHomeActivityTask;
import br.com.obnelia.tools.base.business.bootstrap.task.WaitSplashScreenTask;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExecutionChainTest {

    private final List<String> mEvents = new ArrayList<>();

    private final BootstrapListener mListener = new BootstrapListener() {
        @Override
        public void onExecutionChainStarted(ExecutionChain executionChain) {
            mEvents.add("started");
        }

        @Override
        public void onExecutionChainPaused(ExecutionChain executionChain) {
            mEvents.add("paused");
        }

        @Override
        public void onExecutionChainCanceled(ExecutionChain executionChain) {
            mEvents.add("canceled");
        }

        @Override
        public void onExecutionChainFinished(ExecutionChain executionChain, boolean isCanceled, String failedTaskName) {
            mEvents.add("finished " + isCanceled + " " + failedTaskName
                    + " skipHome=" + executionChain.getBundle().getBoolean("SkipHomeActivityOpening"));
        }
    };

    /**
     * Runs what it is given: a task that records its run and then succeeds, fails, waits for a
     * dialog or stays running.
     */
    private class RecordingTask extends BootstrapTask implements BootstrapTaskDialogHandler {
        private final String mOutcome;

        RecordingTask(String name, boolean continueOnError, String outcome) {
            super(name, continueOnError);
            mOutcome = outcome;
        }

        @Override
        public void execute(ExecutionChain executionChain, boolean isLastTask) {
            mEvents.add("run " + getName() + (isLastTask ? " last" : ""));
            if ("success".equals(mOutcome)) {
                finishedWithSuccess();
            } else if ("error".equals(mOutcome)) {
                finishedWithError();
            } else if ("dialog".equals(mOutcome)) {
                pauseExecutionChain();
            }
        }

        @Override
        public void onCanceled(ExecutionChain executionChain) {
            mEvents.add("onCanceled " + getName());
        }

        @Override
        public void onDialogPositiveButtonClick(String tag, Serializable object) {
            mEvents.add("positive " + tag);
            finishedWithSuccess();
        }

        @Override
        public void onDialogNegativeButtonClick(String tag, Serializable object) {
        }

        @Override
        public void onDialogBackButtonClick(String tag) {
        }
    }

    private static class TestBootstrap extends Bootstrap {
        private final BootstrapTask[] mTasks;

        TestBootstrap(BootstrapTask... tasks) {
            mTasks = tasks;
        }

        @Override
        public void configureLaunch(ExecutionChain executionChain) {
            for (BootstrapTask task : mTasks) {
                executionChain.registerTask(task);
            }
        }

        @Override
        public void configureRelaunch(ExecutionChain executionChain) {
        }

        @Override
        public void configureReset(ExecutionChain executionChain) {
        }

        @Override
        public void configureCustomLaunch(ExecutionChain executionChain) {
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void runsTasksInOrderAndHandsOnItsBundle() {
        new TestBootstrap(new RecordingTask("a", true, "success"), new SetSplashScreenStartTimeTask(),
                new WaitSplashScreenTask(3000L), new SkipHomeActivityTask(),
                new RecordingTask("b", true, "success")).startLaunch(mListener);
        idle();

        // The wait task reads the start time that the task before it stored: it is still waiting.
        assertEquals(List.of("started", "run a"), mEvents);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(List.of("started", "run a", "run b last", "finished false null skipHome=true"), mEvents);
    }

    @Test
    public void errorStopsTheChainUnlessTheTaskContinuesOnError() {
        new TestBootstrap(new RecordingTask("a", true, "error"), new RecordingTask("b", false, "error"),
                new RecordingTask("c", true, "success")).startLaunch(mListener);
        idle();

        assertEquals(List.of("started", "run a", "run b", "finished true b skipHome=false"), mEvents);
    }

    @Test
    public void cancelTellsTheRunningTaskAndIgnoresItsLaterEnd() {
        RecordingTask running = new RecordingTask("a", true, "running");
        TestBootstrap bootstrap = new TestBootstrap(running, new RecordingTask("b", true, "success"));
        bootstrap.startLaunch(mListener);
        idle();

        bootstrap.cancelCurrentExecutionChain(false);
        running.finishedWithSuccess();
        idle();
        assertEquals(List.of("started", "run a", "onCanceled a", "canceled"), mEvents);

        // Canceled with notice: the listener also hears that the chain finished canceled.
        bootstrap.cancelCurrentExecutionChain(true);
        assertEquals("finished true null skipHome=false", mEvents.get(mEvents.size() - 1));
    }

    @Test
    public void pausesForADialogAndResumesOnItsAnswer() {
        TestBootstrap bootstrap = new TestBootstrap(new RecordingTask("a", true, "dialog"),
                new RecordingTask("b", true, "success"));
        bootstrap.startLaunch(mListener);
        idle();
        assertEquals(List.of("started", "run a", "paused"), mEvents);

        bootstrap.onDialogPositiveButtonClick("update", null);
        idle();
        assertEquals(List.of("started", "run a", "paused", "positive update", "run b last",
                "finished false null skipHome=false"), mEvents);
    }

    @Test
    public void aNewChainCancelsTheRunningOne() {
        TestBootstrap bootstrap = new TestBootstrap(new RecordingTask("a", true, "running"));
        bootstrap.startLaunch(mListener);
        idle();
        bootstrap.startLaunch(mListener);
        idle();

        assertTrue(mEvents.containsAll(List.of("onCanceled a", "canceled")));
        assertEquals("run a last", mEvents.get(mEvents.size() - 1));
    }
}
