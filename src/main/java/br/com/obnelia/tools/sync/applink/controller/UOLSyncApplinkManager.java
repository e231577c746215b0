package br.com.obnelia.tools.sync.applink.controller;

import br.com.obnelia.tools.sync.applink.model.AbstractSyncAppLinkScreenStep;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Classe de uso genérico em todo o aplicativo, pelos métodos de montagem de SDL,
 * para saber em qual tela o usuário está e homescreen do aplicativo.
 */
public final class UOLSyncApplinkManager {

    private static UOLSyncApplinkManager sInstance;
    private AbstractSyncAppLinkScreenStep mHomeStep;
    private boolean mIsShowingLockScreenActivity;
    /**
     * The media flag and the app id, name and spoken name below are read by
     * SyncProxyManager.startSyncProxy() only when it creates the proxy. Changes are not applied to
     * an existing one.
     */
    private boolean mIsMediaApp;

    private String mAppId, mAppName, mAppNameSpeak;

    private byte[] mIconByteArray;

    /**
     * One column, key 10, holding a single "-" key. SyncAppLinkSoftButtonFactory.createWith turns
     * it into one button with ID 10 and text "-". Every call returns the same instance, so changes
     * to it are seen by all callers.
     */
    private final Map<Integer, Map<String, List<String>>> mEmpty = new TreeMap<Integer, Map<String, List<String>>>() {{
        put(10, makeEmptyMapAndReturn());
    }};

    private UOLSyncApplinkManager() {
        // Empty private constructor
    }

    public static UOLSyncApplinkManager getInstance() {
        if (sInstance == null) {
            sInstance = new UOLSyncApplinkManager();
        }
        return sInstance;
    }

    /**
     * @return The first SyncAppLinkScreenStep to show when the app is ready, the home step
     */
    public final AbstractSyncAppLinkScreenStep getHomeStep() {
        return mHomeStep;
    }

    /**
     * @param mHomeStep Set the first SyncAppLinkScreenStep to show when the app is ready, the home step
     */
    public final void setHomeStep(AbstractSyncAppLinkScreenStep mHomeStep) {
        this.mHomeStep = mHomeStep;
    }

    public final String getAppId() {
        return mAppId;
    }

    public final void setAppId(String appId) {
        mAppId = appId;
    }

    public final String getAppName() {
        return mAppName;
    }

    public final void setAppName(String appName) {
        mAppName = appName;
    }

    public final String getAppNameSpeak() {
        return mAppNameSpeak;
    }

    public final void setAppNameSpeak(String appNameSpeak) {
        mAppNameSpeak = appNameSpeak;
    }

    public final void setIsMediaApp(boolean isMediaApp) {
        this.mIsMediaApp = isMediaApp;
    }

    public final boolean isMediaApp() {
        return this.mIsMediaApp;
    }

    public final byte[] getIconByteArray() {
        return mIconByteArray;
    }

    public final void setIconByteArray(byte[] iconByteArray) {
        this.mIconByteArray = iconByteArray;
    }

    /**
     * Flag to control when user activity when the SDL lockscreen is open
     */
    public final synchronized void setIfIsShowingLockScreenActivity(final boolean is) {
        // Synchronized so a value set on one thread is seen by reads on another.
        this.mIsShowingLockScreenActivity = is;
    }

    public final synchronized boolean isShowingLockScreenActivity() {
        return mIsShowingLockScreenActivity;
    }

    /**
     * Placeholder map with a single "-" entry under key 10
     */
    public final Map<Integer, Map<String, List<String>>> getMapEmpty() {
        return mEmpty;
    }

    /**
     * Check directly from the Proxy
     */
    public final boolean isSync3Module() {
        // False when no proxy exists.
        return SyncProxyManager.getInstance().isSync3Module();
    }

    /**
     * Runs from the field initializer, before the constructor body.
     */
    private TreeMap<String, List<String>> makeEmptyMapAndReturn() {
        TreeMap<String, List<String>> map = new TreeMap<String, List<String>>();

        List<String> hyphen = new ArrayList<String>();
        hyphen.add("-");
        map.put("-", hyphen);

        return map;
    }
}
