package br.com.obnelia.tools.base;

import android.app.Activity;
import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import br.com.obnelia.tools.base.business.lifecycle.AppMonitor;
import br.com.obnelia.tools.base.business.lifecycle.BackgroundListener;
import br.com.obnelia.tools.base.controller.network.NetworkMonitor;

import java.util.Date;

/**
 * Base Application of the apps built on this library. It watches the app go to the background
 * and come back through an {@link AppMonitor}, and keeps the flags the screens share: initialized,
 * in background and back pressed.
 */
public abstract class UOLApplication extends Application implements AppMonitor.AppStateListener {

    private static UOLApplication sInstance;

    private final AppMonitor mMonitor = new AppMonitor();
    private boolean mMonitorStarted;
    private boolean mInitialized;
    private boolean mAppInBackground;
    private Date mAppInBackgroundDate;
    private boolean mBackPressed;
    private BackgroundListener mBackgroundListener;

    public static UOLApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;

        mMonitor.addListener(this);
        registerActivityLifecycleCallbacks(mMonitor);
        // Connectivity changes reach the NetworkMonitor only through a receiver registered at run
        // time; a manifest receiver no longer gets them.
        registerReceiver(new NetworkMonitor(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Opens the splash screen over the given activity, when the app needs to start again.
     */
    public abstract void openSplash(Activity activity);

    /**
     * Called when the app has to end.
     */
    public abstract void exitApp();

    public AppMonitor getMonitor() {
        return mMonitor;
    }

    /**
     * Going to the background is only taken into account while the monitor is started. Screens stop
     * it before they send the user out of the app on purpose (browser, login, settings).
     */
    public void startMonitor() {
        mMonitorStarted = true;
    }

    public void stopMonitor() {
        mMonitorStarted = false;
    }

    public boolean isMonitorStarted() {
        return mMonitorStarted;
    }

    /**
     * The splash screen has opened the app: from now on leaving it counts as going to the
     * background.
     */
    public void applicationInitCompleted() {
        startMonitor();
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    public void setInitialized(final boolean initialized) {
        mInitialized = initialized;
    }

    public boolean isAppInBackground() {
        return mAppInBackground;
    }

    public void setAppInBackground(final boolean appInBackground) {
        mAppInBackground = appInBackground;
    }

    /**
     * When the app last went to the background, or null if it never did.
     */
    public Date getAppInBackgroundDate() {
        return mAppInBackgroundDate;
    }

    public boolean isBackPressed() {
        return mBackPressed;
    }

    public void setBackPressed(final boolean backPressed) {
        mBackPressed = backPressed;
    }

    /**
     * Told when the app goes to the background.
     */
    public void setBackgroundListener(final BackgroundListener backgroundListener) {
        mBackgroundListener = backgroundListener;
    }

    @Override
    public void onAppDidLaunch(final Activity activity) {
        openSplash(activity);
    }

    /**
     * Coming back from the background goes through the splash screen, which runs the reset chain.
     */
    @Override
    public void onAppDidEnterForeground(final Activity activity) {
        if (mAppInBackground) {
            openSplash(activity);
        }
    }

    @Override
    public void onAppDidEnterBackground() {
        if (mMonitorStarted) {
            mAppInBackground = true;
            mAppInBackgroundDate = new Date();

            if (mBackgroundListener != null) {
                mBackgroundListener.appOnBackground();
            }
        }
    }
}
