package br.uol.noticias.view.base;

import android.app.Activity;

import br.com.obnelia.tools.base.UOLApplication;
import br.com.obnelia.tools.base.business.lifecycle.AppMonitor;

import java.lang.ref.WeakReference;

/**
 * Implementation of AppMonitor.AppStateListener that finishes an activity when the app enters background
 */
public class ClosableAppStateListener implements AppMonitor.AppStateListener {

    /**
     * Activity that will be finished
     */
    public final WeakReference<Activity> mActivity;

    /**
     * Constructor
     *
     * @param activity instance of an activity to be finished when UOLApplication will enter in background
     */
    public ClosableAppStateListener(final Activity activity) {
        // A weak reference lets the app monitor hold this listener without keeping the activity
        // alive after it is destroyed.
        mActivity = new WeakReference<>(activity);
    }

    @Override
    public void onAppDidEnterForeground(final Activity activity) {
        // Empty
    }

    @Override
    public void onAppDidLaunch(final Activity activity) {
        // Empty
    }

    @Override
    public void onAppDidEnterBackground() {
        // An activity that was already collected is skipped. The listener still removes itself
        // below, so it acts at most once.
        if (mActivity.get() != null) {
            mActivity.get().finish();
        }
        // Drop the reference to the activity
        mActivity.clear();
        // Stop listening, as this activity has been finished
        UOLApplication.getInstance().getMonitor().removeListener(this);
    }
}
