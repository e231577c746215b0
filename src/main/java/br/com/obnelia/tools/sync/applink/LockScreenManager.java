package br.com.obnelia.tools.sync.applink;

import com.ford.syncV4.proxy.rpc.enums.DriverDistractionState;
import com.ford.syncV4.proxy.rpc.enums.HMILevel;

/**
 * Lock screen state of the Ford SYNC link, from the head unit's HMI level and driver distraction state: while the app
 * is on the car's screen (full or limited, or in the background after the user had chosen it) the phone is locked.
 * The state is process-wide; SplashBannerActivity reads it to decide between the lock screen and the home screen.
 */
public final class LockScreenManager {

    private static HMILevel sHMILevel;
    /** Rules in effect make the lock required rather than optional; both put the lock screen up. */
    private static boolean sDriverDistractionRulesInEffect;
    /** Set by FULL or LIMITED, cleared by NONE; BACKGROUND keeps the last value. */
    private static boolean sUserSelectedApp;
    private static boolean sLockScreenUp;

    private LockScreenManager() {
    }

    public static synchronized void setHMILevelState(HMILevel level) {
        sHMILevel = level;
    }

    /** Every state but DD_OFF puts the distraction rules in effect. */
    public static synchronized void setDriverDistractionState(DriverDistractionState state) {
        sDriverDistractionRulesInEffect = state != DriverDistractionState.DD_OFF;
    }

    /** Puts the lock screen up or takes it down after the HMI level. */
    public static synchronized void updateLockScreen() {
        if (sHMILevel == HMILevel.HMI_FULL || sHMILevel == HMILevel.HMI_LIMITED) {
            sUserSelectedApp = true;
        } else if (sHMILevel == HMILevel.HMI_NONE) {
            sUserSelectedApp = false;
        }
        boolean onCarScreen = sHMILevel == HMILevel.HMI_FULL || sHMILevel == HMILevel.HMI_LIMITED
                || (sHMILevel == HMILevel.HMI_BACKGROUND && sUserSelectedApp);
        if (onCarScreen) {
            showLockScreen();
        } else {
            clearLockScreen();
        }
    }

    public static synchronized void showLockScreen() {
        sLockScreenUp = true;
    }

    /** Takes the lock screen down (the link closed or the app left the car's screen) and forgets the choice. */
    public static synchronized void clearLockScreen() {
        sLockScreenUp = false;
        sUserSelectedApp = false;
    }

    public static synchronized boolean getLockScreenStatus() {
        return sLockScreenUp;
    }
}
