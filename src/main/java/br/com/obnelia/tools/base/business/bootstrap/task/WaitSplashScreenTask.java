/*
 * Holds the bootstrap chain until the splash screen has been visible for at least the configured
 * time. The time already spent is measured from the start time stored by
 * SetSplashScreenStartTimeTask. Completion is delayed by only the remainder.
 */
package br.com.obnelia.tools.base.business.bootstrap.task;

import android.os.Handler;

import br.com.obnelia.tools.base.business.bootstrap.BootstrapTask;
import br.com.obnelia.tools.base.business.bootstrap.ExecutionChain;

/**
 * Bootstrap tasks for waiting until splash screen can be finished
 */
public class WaitSplashScreenTask extends BootstrapTask {
    public static final String LOG_TAG = WaitSplashScreenTask.class.getSimpleName();
    public final long mSplashWaitTime;

    public WaitSplashScreenTask(long splashWaitTime) {
        super(WaitSplashScreenTask.class.getSimpleName(), true);
        mSplashWaitTime = splashWaitTime;
    }

    @Override
    public void execute(ExecutionChain executionChain, boolean isLastTask) {
        // A missing key reads as 0, which makes the elapsed time huge, so the task finishes
        // immediately.
        long splashScreenStartTime = executionChain.getBundle().getLong(SetSplashScreenStartTimeTask.SPLASH_SCREEN_START_TIME_KEY);
        long elapsedTime = System.currentTimeMillis() - splashScreenStartTime;

        // Example: a wait time of 3000 ms with 1200 ms elapsed posts a delay of 1800 ms; 3000 ms
        // or more elapsed finishes at once.
        if (elapsedTime < mSplashWaitTime) {
            // A Handler built without arguments uses the calling thread's Looper, so execute must
            // run on a thread that has one.
            Handler handler = new Handler();
            long waitTime = mSplashWaitTime - elapsedTime;

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    WaitSplashScreenTask.this.finishedWithSuccess();
                }
            }, waitTime);
        } else {
            finishedWithSuccess();
        }
    }
}
