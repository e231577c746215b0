package br.com.obnelia.tools.sync.applink.controller;

import com.smartdevicelink.proxy.rpc.enums.DriverDistractionState;
import com.smartdevicelink.proxy.rpc.enums.HMILevel;

/**
 * Class reponsável por controlar o status do lockscreen.
 * Verifica através do level e status do driver o estado em que a tela deve estar.
 *
 *
 */
public class LockScreenManager {


    /**
     * Created lazily on first getInstance().
     */
    private static LockScreenManager sInstance;

    private HMILevel mCurrentHMILevel;
    private boolean mDriverDistractionRulesInEffect;
    /**
     * Kept across updates: HMI_BACKGROUND reuses the last value set by FULL or LIMITED (true) or
     * NONE (false). Starts false.
     */
    private boolean mHasUserSelectedApp;
    private ISyncAppLinkLockScreenListener mSyncAppLinkLockScreenListener;

    /**
     * Tracks what the listener was last told; it changes even with no listener, so a listener set
     * later is not told the current state.
     */
    private boolean sLockScreenUp;

    private LockScreenManager() {
    }

    public static LockScreenManager getInstance() {
        if(sInstance == null) {
            sInstance = new LockScreenManager();
        }
        return sInstance;
    }

    //Estados possíveis da lockscreen
    public enum LockScreenStatus {
        REQUIRED  //LockScreen permanece visivel e travado
        , OPTIONAL  //LockScreen permanece visivel, porem não travado
        , OFF  //LockScreen fica escondido
    }

    /**
     * Método que seta o level hmi
     * @param pLevel
     */
    public synchronized void setHMILevelState(HMILevel pLevel) {
        mCurrentHMILevel = pLevel;
    }

    /**
     * Método que seta o state da distração do motorista
     * @param pState
     */
    public synchronized void setDriverDistractionState(DriverDistractionState pState) {
        // Every state other than DD_OFF counts as rules in effect.
        mDriverDistractionRulesInEffect = (pState != DriverDistractionState.DD_OFF);
    }

    /**
     * Método que seta a instancia de algum listener
     * @param pListener
     */
    public void setSyncAppLinkLockScreenListener(ISyncAppLinkLockScreenListener pListener) {
        mSyncAppLinkLockScreenListener = pListener;
    }

    /**
     * Método que gera uma call de abertura da LockScreen
     */
    public synchronized void showLockScreen() {
        // The listener is notified only on a hidden-to-shown change; repeated calls only keep the
        // flag true.
        if(!sLockScreenUp) {
            if (mSyncAppLinkLockScreenListener != null) {
                mSyncAppLinkLockScreenListener.showLockScreen();
            }
        }
        sLockScreenUp = true;
    }
    /**
     * Método que gera a call de fechamento da LockScreen
     */
    public synchronized void closeLockScreen() {
        if(sLockScreenUp) {
            if (mSyncAppLinkLockScreenListener != null) {
                mSyncAppLinkLockScreenListener.closeLockScreen();
            }
        }
        sLockScreenUp = false;
    }

    /**
     * Método que retorna se a LockScreen está aberta
     */
    public synchronized boolean getLockScreenStatus() {
        return sLockScreenUp;
    }

    /**
     * Método que checa qual a mensagem de liberação da lockscreen se está aberta ou não
     */
    public synchronized void updateLockScreen() {
        // REQUIRED and OPTIONAL both show the screen; their difference is not acted on here.
        LockScreenStatus status = checkLockScreen();
        //Se o status for REQUIRED ou OPTIONAL mostra a LockScreen
        //Caso contrário, fecha
        if (status == LockScreenManager.LockScreenStatus.REQUIRED
          || status == LockScreenManager.LockScreenStatus.OPTIONAL) {
            showLockScreen();
        } else {
            closeLockScreen();
        }
    }

    /**
     *  Método que verifica o lockscreen. Baseado no status do Driver_Distraction_Status e no HMI_Level.
     *  O Driver_Distraction_Status indica se as regras de distração do motorista estão em vigor
     *  O HMI_Level quer dizer o nível interactive do app
     *
     *           | Full 	                           | Driver_Distraction                  | Required  	|
     *                                                   DD_OFF                                Optional    |
     *           | Limited 	                       | Driver_Distraction                  | Required	    |
     *                                                   DD_OFF                                Optional    |
     *           | Background | If the app is selected | Driver_Distraction                  | Required	    |
     *                                                   DD_OFF                                Optional    |
     *           | Background | If the app is not selec| Driver_Distraction / DD_OFF         | OFF	        |
     *           | None 	                           | Driver_Distraction / DD_OFF         | OFF	        |
     * @return
     */
    private synchronized LockScreenStatus checkLockScreen() {
        // Any level not matched below, including NONE and BACKGROUND without an earlier FULL or
        // LIMITED, stays OFF.
        LockScreenStatus status = LockScreenManager.LockScreenStatus.OFF;
        // No level received yet: OFF, and mHasUserSelectedApp is left unchanged.
        if (mCurrentHMILevel == null) {
            return status;
        } else if (mCurrentHMILevel.equals(HMILevel.HMI_FULL) ||
                mCurrentHMILevel.equals(HMILevel.HMI_LIMITED)) {
            // The selection flag must be updated before the background check below, which reads
            // it.
            mHasUserSelectedApp = true;
        } else if (mCurrentHMILevel.equals(HMILevel.HMI_NONE)) {
            mHasUserSelectedApp = false;
        }

        // Example: FULL, then BACKGROUND with a state other than DD_OFF gives REQUIRED; NONE, then
        // BACKGROUND gives OFF.
        if (mCurrentHMILevel.equals(HMILevel.HMI_BACKGROUND) && mHasUserSelectedApp) {
            if (mDriverDistractionRulesInEffect) {
                status = LockScreenManager.LockScreenStatus.REQUIRED;
            } else {
                status = LockScreenManager.LockScreenStatus.OPTIONAL;
            }
        } else if (mCurrentHMILevel.equals(HMILevel.HMI_FULL) ||
                mCurrentHMILevel.equals(HMILevel.HMI_LIMITED)) {

            if (mDriverDistractionRulesInEffect) {
                status = LockScreenManager.LockScreenStatus.REQUIRED;
            } else {
                status = LockScreenManager.LockScreenStatus.OPTIONAL;
            }
        }
        return status;
    }
}
