/*
 * Stores the current wall-clock time in the chain's bundle under a public key and finishes at
 * once. WaitSplashScreenTask reads this value to work out how long the splash has been showing.
 */
package br.com.obnelia.tools.base.business.bootstrap.task;

import br.com.obnelia.tools.base.business.bootstrap.BootstrapTask;
import br.com.obnelia.tools.base.business.bootstrap.ExecutionChain;

/**
 * Bootstrap task responsible for marking the time the splash screen has started.
 */
public class SetSplashScreenStartTimeTask extends BootstrapTask {
    public static final String SPLASH_SCREEN_START_TIME_KEY = "SplashScreenStartTime";

    public SetSplashScreenStartTimeTask() {
        super(SetSplashScreenStartTimeTask.class.getSimpleName(), true);
    }

    @Override
    public void execute(ExecutionChain executionChain, boolean isLastTask) {
        // Must run earlier in the same chain than WaitSplashScreenTask, or that task finds no
        // start time.
        executionChain.getBundle().putLong(SPLASH_SCREEN_START_TIME_KEY, System.currentTimeMillis());
        finishedWithSuccess();
    }
}
