package br.com.obnelia.tools.sync.applink;

import android.app.Application;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * This singleton class has two functions:
 * <ul>
 * <li>Informs if the lock screen activity is being shown</li>
 * <li>Provide in {@link #getMapEmpty()} a menu with name menu '-'</li>
 * </ul>
 */
public final class UOLSyncApplinkManager {


    private static UOLSyncApplinkManager sInstance;

    private UOLSyncApplinkManager() {
    }

    public static UOLSyncApplinkManager getInstance(){
        if (sInstance==null)
            sInstance = new UOLSyncApplinkManager();
        return sInstance;
    }
    /***
     * Always return an Map with menu name '-'
     */
    private final Map<Integer, Map<String, ArrayList<String>>> mEmpty = new TreeMap<Integer, Map<String, ArrayList<String>>>() {{
        // The placeholder menu has id 10 with one name "-" whose voice list holds only "-". It
        // turns into one soft button with id 10 and text "-".
        put(10, makeEmptyMapAndReturn());
    }};

    private TreeMap<String, ArrayList<String>> makeEmptyMapAndReturn(){
        TreeMap<String, ArrayList<String>> mEmptyMap=new TreeMap<>();
        ArrayList<String> list = new ArrayList<>();
        list.add("-");
        mEmptyMap.put("-", list);

        return mEmptyMap;
    }

    /**
     * Notify if the lock screen activity is being shown
     */
    private boolean mIsShowingLockScreenActivity;


    public Application getContext(){
       // Throws a NullPointerException when no service instance exists, either before onCreate or
       // after onDestroy.
       return AppLinkService.getInstance().getApplication();
    }

    /**
     * Both accessors are synchronized so a write on one thread is seen by reads on another.
     */
    public synchronized void setIfIsShowinLockScreenActivity(boolean isShowing) {
        mIsShowingLockScreenActivity = isShowing;
    }

    public synchronized boolean isShowingLockScreenActivity() {
        return mIsShowingLockScreenActivity;
    }

    /**
     * Always returns the same map object, so any change to it alters the default menu of every
     * later show call.
     */
    public Map<Integer, Map<String, ArrayList<String>>> getMapEmpty() {
        return mEmpty;
    }

}
