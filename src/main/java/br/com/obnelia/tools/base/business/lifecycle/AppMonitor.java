package br.com.obnelia.tools.base.business.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the started activities of the app and tells its listeners when the app launches, goes to
 * the background (no activity started any more) and comes back to the foreground. An activity
 * recreated by a configuration change is not a trip to the background.
 */
public class AppMonitor implements Application.ActivityLifecycleCallbacks {

    public interface AppStateListener {

        void onAppDidLaunch(Activity activity);

        void onAppDidEnterForeground(Activity activity);

        void onAppDidEnterBackground();
    }

    /**
     * Listeners may remove themselves while they are told of an event.
     */
    private final List<AppStateListener> mListeners = new CopyOnWriteArrayList<>();
    private int mStartedActivities;
    private boolean mLaunched;
    private boolean mChangingConfigurations;

    public void addListener(final AppStateListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(final AppStateListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onActivityStarted(final Activity activity) {
        mStartedActivities++;
        if (mStartedActivities == 1) {
            if (!mLaunched) {
                mLaunched = true;
                for (final AppStateListener listener : mListeners) {
                    listener.onAppDidLaunch(activity);
                }
            } else if (!mChangingConfigurations) {
                for (final AppStateListener listener : mListeners) {
                    listener.onAppDidEnterForeground(activity);
                }
            }
        }
        mChangingConfigurations = false;
    }

    @Override
    public void onActivityStopped(final Activity activity) {
        mStartedActivities--;
        mChangingConfigurations = activity.isChangingConfigurations();
        if (mStartedActivities == 0 && !mChangingConfigurations) {
            for (final AppStateListener listener : mListeners) {
                listener.onAppDidEnterBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(final Activity activity, final Bundle savedInstanceState) {
        // Not followed
    }

    @Override
    public void onActivityResumed(final Activity activity) {
        // Not followed
    }

    @Override
    public void onActivityPaused(final Activity activity) {
        // Not followed
    }

    @Override
    public void onActivitySaveInstanceState(final Activity activity, final Bundle outState) {
        // Not followed
    }

    @Override
    public void onActivityDestroyed(final Activity activity) {
        // Not followed
    }
}
