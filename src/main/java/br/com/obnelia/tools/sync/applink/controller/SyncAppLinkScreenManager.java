package br.com.obnelia.tools.sync.applink.controller;

import android.util.Log;

import br.com.obnelia.tools.sync.applink.model.AbstractSyncAppLinkScreenStep;

import com.smartdevicelink.proxy.callbacks.OnServiceEnded;
import com.smartdevicelink.proxy.callbacks.OnServiceNACKed;
import com.smartdevicelink.proxy.interfaces.IProxyListenerALM;
import com.smartdevicelink.proxy.rpc.*;
import com.smartdevicelink.proxy.rpc.enums.HMILevel;
import com.smartdevicelink.proxy.rpc.enums.SdlDisconnectedReason;

import java.util.Stack;

/**
 * The proxy's listener (SyncProxyManager gives it to the proxy): keeps the stack of screen steps, the home step at the
 * bottom and the active step on top. The driver's commands, button presses and the interaction responses go to the top
 * step; the HMI level and driver distraction drive the lock screen, and the first HMI_FULL (or the first after
 * HMI_NONE) puts up the home step of UOLSyncApplinkManager. The car link layer on the older Ford SDK does the same in
 * AppLinkScreenManager.
 */
public final class SyncAppLinkScreenManager implements IProxyListenerALM {

    private static final String LOG_TAG = SyncAppLinkScreenManager.class.getSimpleName();

    private static final SyncAppLinkScreenManager sInstance = new SyncAppLinkScreenManager();

    private final Stack<AbstractSyncAppLinkScreenStep> mSteps = new Stack<>();
    /** Set on HMI_LIMITED or HMI_BACKGROUND: back on HMI_FULL the top step is shown again. */
    private boolean mStateChanged;
    /** Set on HMI_NONE: back on HMI_FULL the stack is rebuilt from the home step. */
    private boolean mNoneStateChanged;

    private SyncAppLinkScreenManager() {
    }

    public static SyncAppLinkScreenManager getInstance() {
        return sInstance;
    }

    /** The top step loses the top, then the new one is pushed, added and put on top. */
    public void addStep(AbstractSyncAppLinkScreenStep step) {
        if (!mSteps.isEmpty()) {
            mSteps.peek().notifyStepPop();
        }
        mSteps.push(step);
        step.notifyStepAdded();
        step.notifyStepTop();
    }

    /** The step leaves the stack and the one beneath it comes back on top. */
    public void removeStep(AbstractSyncAppLinkScreenStep step) {
        step.notifyStepPop();
        mSteps.remove(step);
        if (!mSteps.isEmpty()) {
            mSteps.peek().notifyStepTop();
        }
    }

    /** Every step above the home step leaves, from the top down. */
    public void returnToHomeStep() {
        while (mSteps.size() > 1) {
            mSteps.pop().notifyStepPop();
        }
    }

    /** Back to the home step, shown again. */
    public void showHomeStep() {
        returnToHomeStep();
        if (!mSteps.isEmpty()) {
            mSteps.peek().notifyStepTop();
        }
    }

    @Override
    public void onOnHMIStatus(OnHMIStatus notification) {
        HMILevel level = notification.getHmiLevel();
        LockScreenManager.getInstance().setHMILevelState(level);
        LockScreenManager.getInstance().updateLockScreen();
        switch (level) {
            case HMI_FULL:
                if (Boolean.TRUE.equals(notification.getFirstRun()) || mNoneStateChanged) {
                    mNoneStateChanged = false;
                    mStateChanged = false;
                    addHomeStep();
                } else if (mStateChanged) {
                    mStateChanged = false;
                    if (!mSteps.isEmpty()) {
                        mSteps.peek().notifyStepTop();
                    }
                }
                break;
            case HMI_LIMITED:
            case HMI_BACKGROUND:
                mStateChanged = true;
                break;
            case HMI_NONE:
                mNoneStateChanged = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onOnDriverDistraction(OnDriverDistraction notification) {
        LockScreenManager.getInstance().setDriverDistractionState(notification.getState());
        LockScreenManager.getInstance().updateLockScreen();
    }

    /** The lock screen closes; the proxy is reset unless Bluetooth was turned off. */
    @Override
    public void onProxyClosed(String info, Exception e, SdlDisconnectedReason reason) {
        Log.d(LOG_TAG, "[SYNC] onProxyClosed: " + info);
        LockScreenManager.getInstance().setHMILevelState(null);
        LockScreenManager.getInstance().closeLockScreen();
        if (reason != SdlDisconnectedReason.BLUETOOTH_DISABLED) {
            SyncProxyManager.getInstance().resetSyncProxy();
        }
    }

    @Override
    public void onError(String info, Exception e) {
        Log.e(LOG_TAG, "[SYNC] onError: " + info, e);
    }

    // The driver's choices and the answers that the top step waits for go to it.

    @Override
    public void onOnCommand(OnCommand notification) {
        AbstractSyncAppLinkScreenStep top = top();
        if (top != null) {
            top.onOnCommand(notification);
        }
    }

    @Override
    public void onOnButtonPress(OnButtonPress notification) {
        AbstractSyncAppLinkScreenStep top = top();
        if (top != null) {
            top.onOnButtonPress(notification);
        }
    }

    @Override
    public void onCreateInteractionChoiceSetResponse(CreateInteractionChoiceSetResponse response) {
        AbstractSyncAppLinkScreenStep top = top();
        if (top != null) {
            top.onCreateInteractionChoiceSetResponse(response);
        }
    }

    @Override
    public void onGetVehicleDataResponse(GetVehicleDataResponse response) {
        AbstractSyncAppLinkScreenStep top = top();
        if (top != null) {
            top.onGetVehicleDataResponse(response);
        }
    }

    @Override
    public void onPerformInteractionResponse(PerformInteractionResponse response) {
        AbstractSyncAppLinkScreenStep top = top();
        if (top != null) {
            top.onPerformInteractionResponse(response);
        }
    }

    @Override
    public void onScrollableMessageResponse(ScrollableMessageResponse response) {
        AbstractSyncAppLinkScreenStep top = top();
        if (top != null) {
            top.onScrollableMessageResponse(response);
        }
    }
    // The head unit's other answers and notifications: nothing to do.

    @Override
    public void onAddCommandResponse(AddCommandResponse response) {
    }

    @Override
    public void onAddSubMenuResponse(AddSubMenuResponse response) {
    }

    @Override
    public void onAlertManeuverResponse(AlertManeuverResponse response) {
    }

    @Override
    public void onAlertResponse(AlertResponse response) {
    }

    @Override
    public void onChangeRegistrationResponse(ChangeRegistrationResponse response) {
    }

    @Override
    public void onDeleteCommandResponse(DeleteCommandResponse response) {
    }

    @Override
    public void onDeleteFileResponse(DeleteFileResponse response) {
    }

    @Override
    public void onDeleteInteractionChoiceSetResponse(DeleteInteractionChoiceSetResponse response) {
    }

    @Override
    public void onDeleteSubMenuResponse(DeleteSubMenuResponse response) {
    }

    @Override
    public void onDiagnosticMessageResponse(DiagnosticMessageResponse response) {
    }

    @Override
    public void onDialNumberResponse(DialNumberResponse response) {
    }

    @Override
    public void onEndAudioPassThruResponse(EndAudioPassThruResponse response) {
    }

    @Override
    public void onGenericResponse(GenericResponse response) {
    }

    @Override
    public void onGetDTCsResponse(GetDTCsResponse response) {
    }

    @Override
    public void onListFilesResponse(ListFilesResponse response) {
    }

    @Override
    public void onOnAudioPassThru(OnAudioPassThru notification) {
    }

    @Override
    public void onOnButtonEvent(OnButtonEvent notification) {
    }

    @Override
    public void onOnHashChange(OnHashChange notification) {
    }

    @Override
    public void onOnKeyboardInput(OnKeyboardInput notification) {
    }

    @Override
    public void onOnLanguageChange(OnLanguageChange notification) {
    }

    @Override
    public void onOnLockScreenNotification(OnLockScreenStatus notification) {
    }

    @Override
    public void onOnPermissionsChange(OnPermissionsChange notification) {
    }

    @Override
    public void onOnStreamRPC(OnStreamRPC notification) {
    }

    @Override
    public void onOnSystemRequest(OnSystemRequest notification) {
    }

    @Override
    public void onOnTBTClientState(OnTBTClientState notification) {
    }

    @Override
    public void onOnTouchEvent(OnTouchEvent notification) {
    }

    @Override
    public void onOnVehicleData(OnVehicleData notification) {
    }

    @Override
    public void onPerformAudioPassThruResponse(PerformAudioPassThruResponse response) {
    }

    @Override
    public void onPutFileResponse(PutFileResponse response) {
    }

    @Override
    public void onReadDIDResponse(ReadDIDResponse response) {
    }

    @Override
    public void onResetGlobalPropertiesResponse(ResetGlobalPropertiesResponse response) {
    }

    @Override
    public void onSendLocationResponse(SendLocationResponse response) {
    }

    @Override
    public void onServiceDataACK() {
    }

    @Override
    public void onServiceEnded(OnServiceEnded event) {
    }

    @Override
    public void onServiceNACKed(OnServiceNACKed event) {
    }

    @Override
    public void onSetAppIconResponse(SetAppIconResponse response) {
    }

    @Override
    public void onSetDisplayLayoutResponse(SetDisplayLayoutResponse response) {
    }

    @Override
    public void onSetGlobalPropertiesResponse(SetGlobalPropertiesResponse response) {
    }

    @Override
    public void onSetMediaClockTimerResponse(SetMediaClockTimerResponse response) {
    }

    @Override
    public void onShowConstantTbtResponse(ShowConstantTbtResponse response) {
    }

    @Override
    public void onShowResponse(ShowResponse show) {
    }

    @Override
    public void onSliderResponse(SliderResponse response) {
    }

    @Override
    public void onSpeakResponse(SpeakResponse speak) {
    }

    @Override
    public void onStreamRPCResponse(StreamRPCResponse response) {
    }

    @Override
    public void onSubscribeButtonResponse(SubscribeButtonResponse response) {
    }

    @Override
    public void onSubscribeVehicleDataResponse(SubscribeVehicleDataResponse response) {
    }

    @Override
    public void onSystemRequestResponse(SystemRequestResponse response) {
    }

    @Override
    public void onUnsubscribeButtonResponse(UnsubscribeButtonResponse response) {
    }

    @Override
    public void onUnsubscribeVehicleDataResponse(UnsubscribeVehicleDataResponse response) {
    }

    @Override
    public void onUpdateTurnListResponse(UpdateTurnListResponse response) {
    }

    private void addHomeStep() {
        while (!mSteps.isEmpty()) {
            mSteps.pop().notifyStepPop();
        }
        addStep(UOLSyncApplinkManager.getInstance().getHomeStep());
    }

    private AbstractSyncAppLinkScreenStep top() {
        return mSteps.isEmpty() ? null : mSteps.peek();
    }
}
