/*
 * Singleton listener for the SYNC proxy callbacks that keeps a stack of AppLinkScreenStep screens
 * and routes user-facing events to the step on top. HMI status notifications drive the lock screen
 * through LockScreenManager. They also use two flags to decide whether to rebuild the stack from
 * the home step or just re-show the current top. Steps are pushed and removed with addStep and
 * removeStep, and each change fires the stackPop, stackAdd and stackTop hooks on the affected
 * steps. Most other callbacks only log the message serialized to JSON.
 */
package br.com.obnelia.tools.sync.applink;

import android.util.Log;

import br.com.obnelia.tools.sync.applink.model.AppLinkScreenStep;

import com.ford.syncV4.exception.SyncException;
import com.ford.syncV4.exception.SyncExceptionCause;
import com.ford.syncV4.proxy.RPCNotification;
import com.ford.syncV4.proxy.RPCResponse;
import com.ford.syncV4.proxy.interfaces.IProxyListenerALM;
import com.ford.syncV4.proxy.rpc.AddCommandResponse;
import com.ford.syncV4.proxy.rpc.AddSubMenuResponse;
import com.ford.syncV4.proxy.rpc.AlertResponse;
import com.ford.syncV4.proxy.rpc.ChangeRegistrationResponse;
import com.ford.syncV4.proxy.rpc.CreateInteractionChoiceSetResponse;
import com.ford.syncV4.proxy.rpc.DeleteCommandResponse;
import com.ford.syncV4.proxy.rpc.DeleteFileResponse;
import com.ford.syncV4.proxy.rpc.DeleteInteractionChoiceSetResponse;
import com.ford.syncV4.proxy.rpc.DeleteSubMenuResponse;
import com.ford.syncV4.proxy.rpc.DiagnosticMessageResponse;
import com.ford.syncV4.proxy.rpc.EndAudioPassThruResponse;
import com.ford.syncV4.proxy.rpc.GenericResponse;
import com.ford.syncV4.proxy.rpc.GetDTCsResponse;
import com.ford.syncV4.proxy.rpc.GetVehicleDataResponse;
import com.ford.syncV4.proxy.rpc.ListFilesResponse;
import com.ford.syncV4.proxy.rpc.OnAudioPassThru;
import com.ford.syncV4.proxy.rpc.OnButtonEvent;
import com.ford.syncV4.proxy.rpc.OnButtonPress;
import com.ford.syncV4.proxy.rpc.OnCommand;
import com.ford.syncV4.proxy.rpc.OnDriverDistraction;
import com.ford.syncV4.proxy.rpc.OnHMIStatus;
import com.ford.syncV4.proxy.rpc.OnHashChange;
import com.ford.syncV4.proxy.rpc.OnKeyboardInput;
import com.ford.syncV4.proxy.rpc.OnLanguageChange;
import com.ford.syncV4.proxy.rpc.OnLockScreenStatus;
import com.ford.syncV4.proxy.rpc.OnPermissionsChange;
import com.ford.syncV4.proxy.rpc.OnSystemRequest;
import com.ford.syncV4.proxy.rpc.OnTBTClientState;
import com.ford.syncV4.proxy.rpc.OnTouchEvent;
import com.ford.syncV4.proxy.rpc.OnVehicleData;
import com.ford.syncV4.proxy.rpc.PerformAudioPassThruResponse;
import com.ford.syncV4.proxy.rpc.PerformInteractionResponse;
import com.ford.syncV4.proxy.rpc.PutFileResponse;
import com.ford.syncV4.proxy.rpc.ReadDIDResponse;
import com.ford.syncV4.proxy.rpc.ResetGlobalPropertiesResponse;
import com.ford.syncV4.proxy.rpc.ScrollableMessageResponse;
import com.ford.syncV4.proxy.rpc.SetAppIconResponse;
import com.ford.syncV4.proxy.rpc.SetDisplayLayoutResponse;
import com.ford.syncV4.proxy.rpc.SetGlobalPropertiesResponse;
import com.ford.syncV4.proxy.rpc.SetMediaClockTimerResponse;
import com.ford.syncV4.proxy.rpc.ShowResponse;
import com.ford.syncV4.proxy.rpc.SliderResponse;
import com.ford.syncV4.proxy.rpc.SpeakResponse;
import com.ford.syncV4.proxy.rpc.SubscribeButtonResponse;
import com.ford.syncV4.proxy.rpc.SubscribeVehicleDataResponse;
import com.ford.syncV4.proxy.rpc.SystemRequestResponse;
import com.ford.syncV4.proxy.rpc.UnsubscribeButtonResponse;
import com.ford.syncV4.proxy.rpc.UnsubscribeVehicleDataResponse;
import com.ford.syncV4.proxy.rpc.enums.SyncDisconnectedReason;

import java.util.Arrays;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;

/**
 * Six callbacks are forwarded to the top step: command, choice-set creation, perform interaction,
 * button press, get vehicle data and scrollable message. Each of them reads lastElement, so the
 * stack must hold at least one step when they arrive, or Stack throws NoSuchElementException.
 */
public class AppLinkScreenManager implements IProxyListenerALM {

	private static String TAG = AppLinkScreenManager.class.getCanonicalName();	
	/**
	 * Filled in the static block before any call, so getInstance never returns null; instances
	 * made through the public constructor get their own separate stack.
	 */
	private static AtomicReference<AppLinkScreenManager> sInstance;
	
	static {
		sInstance = new AtomicReference<AppLinkScreenManager>();
		sInstance.set(new AppLinkScreenManager());
	}
	
	/**
	 * Separate log tag so stack tracing from addStep, removeStep and checkSteps can be filtered
	 * apart from the callback logging under TAG.
	 */
	private final String TAG_STEPS = "AppLinkScreenManagerSteps";
	/**
	 * Set when the HMI level drops to LIMITED or BACKGROUND; read and cleared on the next return
	 * to HMI_FULL, where it only triggers a stackTop on the current screen.
	 */
	private final AtomicBoolean stateChanged = new AtomicBoolean(false); 
	/**
	 * Set when the HMI level drops to NONE; on the next HMI_FULL it wins over stateChanged and
	 * causes the whole stack to be rebuilt from the home step.
	 */
	private final AtomicBoolean noneStateChanged = new AtomicBoolean(false);
	/**
	 * Screen stack with home at the bottom (index 0) and the active screen at lastElement;
	 * removeAllButNotRemoveHome relies on that bottom position.
	 */
	private final Stack<AppLinkScreenStep> mStep = new Stack<AppLinkScreenStep>();
	
	public static AppLinkScreenManager getInstance() {
		return sInstance.get();
	}
	
	public AppLinkScreenManager() {
	}
		
	/**
	 * Clears the lock screen state, then resets the service's proxy unless the close came from a
	 * proxy cycle or from Bluetooth being disabled. The steps expect e to be a non-null
	 * SyncException, since it is cast directly to read the cause.
	 */
	public void onProxyClosed(String info, Exception e, SyncDisconnectedReason reason) {		
		Log.d(TAG, "Applink: onProxyClosed: " + info);
		LockScreenManager.setHMILevelState(null);
		LockScreenManager.clearLockScreen();
		if (((SyncException)e).getSyncExceptionCause() != SyncExceptionCause.SYNC_PROXY_CYCLED) {
			if (((SyncException)e).getSyncExceptionCause() != SyncExceptionCause.BLUETOOTH_DISABLED) {
				Log.v(AppLinkConnection.TAG,"reset proxy in onproxy closed");
				AppLinkService.getInstance().reset();
			}
		}
	}	

	/**
	 * Only hands the distraction state to LockScreenManager; the screen stack is not touched.
	 */
	public void onOnDriverDistraction(final OnDriverDistraction notification) {
		Log.d(TAG, String.format("onOnDriverDistraction [%s]", serializeReponse(notification)));
		
		LockScreenManager.setDriverDistractionState(notification.getState());
	}

	/**
	 * Pushes a new active screen. checkSteps runs before and after, so the log shows the stack on
	 * both sides of the change.
	 */
	public void addStep(AppLinkScreenStep nextStep) {		
		Log.d(TAG_STEPS, "addStep " + nextStep);
        checkSteps();
		
		// The old top gets stackPop even though it stays on the stack beneath the new step.
		if (mStep.size() > 0) {
			mStep.lastElement().stackPop();
		}
		
		// stackAdd is always followed by stackTop on the same new step, so a step sees both hooks
		// in that order when pushed.
		mStep.add(nextStep);
		mStep.lastElement().stackAdd();
		mStep.lastElement().stackTop();
		
		checkSteps();
	}
	
	/**
	 * Removes the given step from wherever it sits (the first equal element) after calling its
	 * stackPop, then re-announces the remaining top with stackTop. If the step is not in the
	 * stack, stackPop is still called on it and the top is announced again.
	 */
	public void removeStep(AppLinkScreenStep removeStep) {		
		Log.d(TAG_STEPS, "removeStep " + removeStep);
        checkSteps();
		
		removeStep.stackPop();
		mStep.remove(removeStep);
		mStep.lastElement().stackTop();
		
		checkSteps();
	}
	
	/**
	 * Empties the whole stack from the top down, calling stackPop on each step. The size is
	 * captured first because pop shrinks the stack during the loop: with 3 steps, 3 pops run.
	 */
	private void removeSteps() {		
		int size = mStep.size();
		for(int i = 0; i < size; i++) {
			AppLinkScreenStep step = mStep.pop();
			step.stackPop();
		}
	}
	
	/**
	 * Keeps only the bottom step and calls its stackTop again so the home screen is shown once
	 * more.
	 */
	public void setHomeStep() {		
		Log.d(TAG_STEPS, "setHomeStep");
		removeAllButNotRemoveHome();
		mStep.lastElement().stackTop();
	}

	/**
	 * Pops size-1 steps from the top. With 4 steps it pops 3 and leaves the bottom one; with 0 or
	 * 1 steps the bound is -1 or 0, so nothing is popped.
	 */
	public void removeAllButNotRemoveHome() {
		Log.d(TAG_STEPS, "removeAllButNotRemoveHome");
		AppLinkScreenStep step;
		int size = mStep.size();
		for(int i = 0; i < size - 1; i++) {
			step = mStep.pop();
			step.stackPop();
		}
	}
	
	/**
	 * Acts only when the system context is menu, main or VR session and the audio state is audible
	 * or not audible. Any other context or audio state is ignored entirely, including the lock
	 * screen update.
	 */
	public void onOnHMIStatus(final OnHMIStatus notification) {		
		Log.d(TAG, "onOnHMIStatus");
		switch (notification.getSystemContext()) {
			case SYSCTXT_MENU:
			case SYSCTXT_MAIN:	
			case SYSCTXT_VRSESSION:				
				switch (notification.getAudioStreamingState()) {
					case AUDIBLE:	
					case NOT_AUDIBLE:				
						// The lock screen level is refreshed on every qualifying notification,
						// before any stack logic and whatever HMI level arrived.
						LockScreenManager.setHMILevelState(notification.getHmiLevel());
						LockScreenManager.updateLockScreen();
						
						// Levels below FULL only record where the app went; the flags are consumed
						// when it comes back to FULL.
						switch(notification.getHmiLevel()) {			
						case HMI_FULL:
							Log.d(AppLinkConnection.TAG,"HMI_FULL");
							// On the first run, or when returning from NONE, the stack is rebuilt
							// around the home step. For example, FULL→BACKGROUND→NONE→FULL sets
							// both flags, and because the NONE check comes first the home step is
							// rebuilt. A FULL with neither flag set changes nothing.
							if (notification.getFirstRun()) {	
								Log.d(AppLinkConnection.TAG,"HMI_FULL First Run");
								noneStateChanged.set(false);
								stateChanged.set(false);			
								addHomeStep();
							} else if (noneStateChanged.get()) {
								Log.d(AppLinkConnection.TAG,"HMI_FULL none state changed");								
								noneStateChanged.set(false);
								stateChanged.set(false);								
								addHomeStep();	
							} else if (stateChanged.get()) {
								Log.d(AppLinkConnection.TAG,"HMI_FULL state changed");
								// Returning from LIMITED or BACKGROUND keeps the stack and only
								// redraws the current screen.
								mStep.lastElement().stackTop();								
								noneStateChanged.set(false);
								stateChanged.set(false);	
							}						
							break;
						case HMI_LIMITED:		
							Log.d(AppLinkConnection.TAG,"HMI_LIMITED");
							// LIMITED and BACKGROUND set only stateChanged and leave
							// noneStateChanged as it was.
							stateChanged.set(true);
							break;
						case HMI_BACKGROUND:
							Log.d(AppLinkConnection.TAG,"HMI_BACKGROUND");
							stateChanged.set(true);
							break;
						case HMI_NONE:	
							Log.d(AppLinkConnection.TAG,"HMI_NONE");
							// NONE does not clear stateChanged, but the FULL branch checks
							// noneStateChanged first, so a stale stateChanged has no effect there.
							noneStateChanged.set(true);
							break;
						default:
							break;				
						}
						
						break;
						
					default:				
						break;
				}
			break;
		default:
			break;
		}
	}

	/**
	 * Because removeSteps empties the stack first, addStep finds no previous top to pop, and the
	 * service's home step ends up as the single element.
	 */
	private void addHomeStep() {
		removeSteps();		
		addStep(AppLinkService.getInstance().getHomeStep());		
	}
	
	/**
	 * Errors are only logged; no reset or stack change follows.
	 */
	public void onError(String info, Exception e) {
		Log.e(TAG, "onError: " + info, e);
	}

	public void onGenericResponse(GenericResponse response) {
		Log.d(TAG, String.format("onGenericResponse [%s]", serializeReponse(response)));
	}

	/**
	 * Voice or menu commands go to the active screen, which decides what the command means.
	 */
	public void onOnCommand(OnCommand notification) {
		Log.d(TAG, String.format("onOnCommand [%s]", serializeReponse(notification)));
		mStep.lastElement().onOnCommand(notification);
	}

	public void onAddCommandResponse(AddCommandResponse response) {
		Log.d(TAG, String.format("onAddCommandResponse [%s]", serializeReponse(response)));
	}

	public void onAddSubMenuResponse(AddSubMenuResponse response) {
		Log.d(TAG, String.format("onAddSubMenuResponse [%s]", serializeReponse(response)));
	}

	public void onCreateInteractionChoiceSetResponse(
			CreateInteractionChoiceSetResponse response) {
		Log.d(TAG, String.format("onCreateInteractionChoiceSetResponse [%s]", serializeReponse(response)));
		// Choice-set creation results go to the current screen, presumably the one that asked for
		// them.
		mStep.lastElement().onCreateInteractionChoiceSetResponse(response);
	}

	public void onAlertResponse(AlertResponse response) {
		Log.d(TAG, String.format("onAlertResponse [%s]", serializeReponse(response)));
	}

	public void onDeleteCommandResponse(DeleteCommandResponse response) {
		Log.d(TAG, String.format("onDeleteCommandResponse [%s]", serializeReponse(response)));
	}

	public void onDeleteInteractionChoiceSetResponse(
			DeleteInteractionChoiceSetResponse response) {
		Log.d(TAG, String.format("onDeleteInteractionChoiceSetResponse [%s]", serializeReponse(response)));
	}

	public void onDeleteSubMenuResponse(DeleteSubMenuResponse response) {
		Log.d(TAG, String.format("onDeleteSubMenuResponse [%s]", serializeReponse(response)));
	}

	public void onPerformInteractionResponse(
			PerformInteractionResponse response) {
		Log.d(TAG, String.format("onPerformInteractionResponse [%s]", serializeReponse(response)));
		mStep.lastElement().onPerformInteractionResponse(response);		
	}

	public void onResetGlobalPropertiesResponse(
			ResetGlobalPropertiesResponse response) {
		Log.d(TAG, String.format("onResetGlobalPropertiesResponse [%s]", serializeReponse(response)));
	}

	public void onSetGlobalPropertiesResponse(
			SetGlobalPropertiesResponse response) {
		Log.d(TAG, String.format("onSetGlobalPropertiesResponse [%s]", serializeReponse(response)));
	}

	public void onSetMediaClockTimerResponse(
			SetMediaClockTimerResponse response) {
		Log.d(TAG, String.format("onSetMediaClockTimerResponse [%s]", serializeReponse(response)));
	}

	public void onShowResponse(ShowResponse response) {
		Log.d(TAG, String.format("onShowResponse [%s]", serializeReponse(response)));
	}

	public void onSpeakResponse(SpeakResponse response) {
		Log.d(TAG, String.format("onSpeakResponse [%s]", serializeReponse(response)));
	}

	/**
	 * Button events are only logged; presses are handled in onOnButtonPress.
	 */
	public void onOnButtonEvent(OnButtonEvent notification) {
		Log.d(TAG, String.format("onOnButtonEvent [%s]", serializeReponse(notification)));
	}

	public void onOnButtonPress(OnButtonPress notification) {
		Log.d(TAG, String.format("onOnButtonPress [%s]", serializeReponse(notification)));
		mStep.lastElement().onOnButtonPress(notification);
	}

	public void onSubscribeButtonResponse(SubscribeButtonResponse response) {
		Log.d(TAG, String.format("onSubscribeButtonResponse [%s]", serializeReponse(response)));
	}

	public void onUnsubscribeButtonResponse(UnsubscribeButtonResponse response) {
		Log.d(TAG, String.format("onUnsubscribeButtonResponse [%s]", serializeReponse(response)));
	}

	public void onOnPermissionsChange(OnPermissionsChange notification) {
		Log.d(TAG, String.format("onOnPermissionsChange [%s]", serializeReponse(notification)));
	}

	public void onOnTBTClientState(OnTBTClientState notification) {
		Log.d(TAG, String.format("onOnTBTClientState [%s]", serializeReponse(notification)));
	}

	public void onSubscribeVehicleDataResponse(
			SubscribeVehicleDataResponse response) {
		Log.d(TAG, String.format("onSubscribeVehicleDataResponse [%s]", serializeReponse(response)));
	}

	public void onUnsubscribeVehicleDataResponse(
			UnsubscribeVehicleDataResponse response) {
		Log.d(TAG, String.format("onUnsubscribeVehicleDataResponse [%s]", serializeReponse(response)));
	}

	public void onGetVehicleDataResponse(GetVehicleDataResponse response) {
		Log.d(TAG, String.format("onGetVehicleDataResponse [%s]", serializeReponse(response)));
		// Vehicle data replies go to the top step, while onOnVehicleData below only logs
		// subscription updates.
		mStep.lastElement().onGetVehicleDataResponse(response);
	}

	public void onReadDIDResponse(ReadDIDResponse response) {
		Log.d(TAG, String.format("onReadDIDResponse [%s]", serializeReponse(response)));
	}

	public void onGetDTCsResponse(GetDTCsResponse response) {
		Log.d(TAG, String.format("onGetDTCsResponse [%s]", serializeReponse(response)));
	}

	/**
	 * Subscribed vehicle data notifications are logged but not forwarded to any step.
	 */
	public void onOnVehicleData(OnVehicleData notification) {
		Log.d(TAG, String.format("onOnVehicleData [%s]", serializeReponse(notification)));		
	}

	public void onPerformAudioPassThruResponse(
			PerformAudioPassThruResponse response) {
		Log.d(TAG, String.format("onPerformAudioPassThruResponse [%s]", serializeReponse(response)));
	}

	public void onEndAudioPassThruResponse(EndAudioPassThruResponse response) {
		Log.d(TAG, String.format("onEndAudioPassThruResponse [%s]", serializeReponse(response)));
	}

	public void onOnAudioPassThru(OnAudioPassThru notification) {
		Log.d(TAG, String.format("onOnAudioPassThru [%s]", serializeReponse(notification)));
	}

	public void onPutFileResponse(PutFileResponse response) {
		Log.d(TAG, String.format("onPutFileResponse [%s]", serializeReponse(response)));
	}

	public void onDeleteFileResponse(DeleteFileResponse response) {
		Log.d(TAG, String.format("onDeleteFileResponse [%s]", serializeReponse(response)));
	}

	public void onListFilesResponse(ListFilesResponse response) {
		Log.d(TAG, String.format("onListFilesResponse [%s]", serializeReponse(response)));
	}

	public void onSetAppIconResponse(SetAppIconResponse response) {
		Log.d(TAG, String.format("onSetAppIconResponse [%s]", serializeReponse(response)));
	}

	public void onScrollableMessageResponse(ScrollableMessageResponse response) {
		Log.d(TAG, String.format("onScrollableMessageResponse [%s]", serializeReponse(response)));
		// Scrollable message results go to the active screen.
		mStep.lastElement().onScrollableMessageResponse(response);
	}

	public void onChangeRegistrationResponse(ChangeRegistrationResponse response) {
		Log.d(TAG, String.format("onChangeRegistrationResponse [%s]", serializeReponse(response)));
	}

	public void onSetDisplayLayoutResponse(SetDisplayLayoutResponse response) {
		Log.d(TAG, String.format("onSetDisplayLayoutResponse [%s]", serializeReponse(response)));
	}

	public void onOnLanguageChange(OnLanguageChange notification) {
		Log.d(TAG, String.format("onOnLanguageChange [%s]", serializeReponse(notification)));
	}

	public void onSliderResponse(SliderResponse response) {
		Log.d(TAG, String.format("onSliderResponse [%s]", serializeReponse(response)));
	}

	public void onDiagnosticMessageResponse(
			DiagnosticMessageResponse response) {
		Log.d(TAG, String.format("onDiagnosticMessageResponse [%s]", serializeReponse(response)));
	}

	public void onOnHashChange(OnHashChange response) {
		Log.d(TAG, String.format("onOnHashChange [%s]", serializeReponse(response)));
	}

	public void onOnKeyboardInput(OnKeyboardInput response) {
		Log.d(TAG, String.format("onOnKeyboardInput [%s]", serializeReponse(response)));
	}

	/**
	 * Logged only; the lock screen is driven by HMI status and driver distraction instead.
	 */
	public void onOnLockScreenNotification(OnLockScreenStatus response) {
		Log.d(TAG, String.format("onOnLockScreenNotification [%s]", serializeReponse(response)));
	}

	public void onOnSystemRequest(OnSystemRequest response) {
		Log.d(TAG, String.format("onOnSystemRequest [%s]", serializeReponse(response)));
	}

	public void onOnTouchEvent(OnTouchEvent response) {
		Log.d(TAG, String.format("onOnTouchEvent [%s]", serializeReponse(response)));
	}

	public void onSystemRequestResponse(SystemRequestResponse response) {
		Log.d(TAG, String.format("onSystemRequestResponse [%s]", serializeReponse(response)));
	}

	/**
	 * Returns null when JSON serialization fails, and String.format then prints the text null
	 * inside the log message. The overload for RPCNotification below does the same for
	 * notification types.
	 */
	private String serializeReponse(RPCResponse response) {
		String output = null;
		try {
			output = response.serializeJSON().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return output;
	}

	private String serializeReponse(RPCNotification response) {
		String output = null;
		try {
			output = response.serializeJSON().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return output;
	}

	/**
	 * Counts every step, including the home step at the bottom.
	 */
	public int getStepAmount() {
		return mStep.size();
	}
	/**
	 * Changes nothing: it logs the stack bottom-first using each step's toString, under TAG_STEPS.
	 */
	public void checkSteps() {
		 Log.d(TAG_STEPS, Arrays.toString(mStep.toArray(new AppLinkScreenStep[mStep.size()])));
	}
}
