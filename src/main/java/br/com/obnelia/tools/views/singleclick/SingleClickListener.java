package br.com.obnelia.tools.views.singleclick;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that ignores repeated clicks: a click less than MIN_CLICK_INTERVAL ms after the
 * last one it accepted is dropped, so a double tap opens a screen only once. Each instance keeps
 * its own time, so a listener shared by several views also blocks clicks across them.
 */
public abstract class SingleClickListener implements View.OnClickListener {

    /**
     * Minimum time between two accepted clicks, in milliseconds.
     */
    public static final long MIN_CLICK_INTERVAL = 1000;

    /**
     * Uptime of the last accepted click. It starts one interval in the past so the first click
     * always goes through.
     */
    private long mLastClickTime = -MIN_CLICK_INTERVAL;

    @Override
    public final void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (now - mLastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }

        mLastClickTime = now;
        onSingleClick(view);
    }

    /**
     * Called for each accepted click.
     *
     * @param view the clicked view
     */
    public abstract void onSingleClick(View view);
}
