package br.com.obnelia.tools.base;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import br.com.obnelia.tools.base.business.lifecycle.BackgroundListener;

import java.lang.ref.WeakReference;

/**
 * State of the library shared by the whole app: its context and name, the configurator class of
 * its activities, the last activity resumed and the start-up flags.
 */
public final class UOLSingleton {

    public static final String LOG_TAG = UOLSingleton.class.getSimpleName();

    private static UOLSingleton sInstance;

    private String mApplicationName;
    private Class<?> mConfiguratorClass;
    private WeakReference<Activity> mLastActivity = new WeakReference<>(null);
    private boolean mFirstExecution;
    private boolean mRemoteConfigInitialized;

    private UOLSingleton() {
    }

    public static synchronized UOLSingleton getInstance() {
        if (sInstance == null) {
            sInstance = new UOLSingleton();
        }
        return sInstance;
    }

    public void initUOLSingleton(final String applicationName, final BackgroundListener backgroundListener) {
        mApplicationName = applicationName;
        UOLApplication.getInstance().setBackgroundListener(backgroundListener);
    }

    public Context getApplicationContext() {
        return UOLApplication.getInstance().getApplicationContext();
    }

    public String getApplicationName() {
        return mApplicationName;
    }

    public void setConfigurator(final Class<?> configuratorClass) {
        mConfiguratorClass = configuratorClass;
    }

    /**
     * A new configurator for an activity (an ApplicationConfigurator of the configurator class), or
     * null while no configurator class is set (before the start-up chain sets it) or when it can't
     * be created.
     */
    @SuppressWarnings("unchecked")
    public <T> T createConfiguratorInstance() {
        T configurator = null;
        if (mConfiguratorClass != null) {
            try {
                configurator = (T) mConfiguratorClass.newInstance();
            } catch (final InstantiationException | IllegalAccessException e) {
                Log.e(LOG_TAG, "Erro ao criar o configurador " + mConfiguratorClass.getName(), e);
            }
        }
        return configurator;
    }

    /**
     * The activity is held weakly, so a destroyed one is not kept alive and reads as null.
     */
    public Activity getLastActivity() {
        return mLastActivity.get();
    }

    public void setLastActivity(final Activity lastActivity) {
        mLastActivity = new WeakReference<>(lastActivity);
    }

    public boolean isFirstExecution() {
        return mFirstExecution;
    }

    public void setFirstExecution(final boolean firstExecution) {
        mFirstExecution = firstExecution;
    }

    public boolean isRemoteConfigInitialized() {
        return mRemoteConfigInitialized;
    }

    public void setRemoteConfigInitialized(final boolean remoteConfigInitialized) {
        mRemoteConfigInitialized = remoteConfigInitialized;
    }
}
