/*
 * Serves as the base for SDL screen steps on a vehicle head unit. It implements every
 * IProxyListenerALM callback, nearly all as empty methods, and routes menu commands and
 * soft-button presses by id into the overridable nextStepByEnumCommandAndSoftButton hook.
 * Protected helpers send show, speak, scrollable message, command and choice-set RPCs through the
 * proxy held by the SyncProxyManager singleton. Each request without a caller-supplied id draws a
 * correlation id from one counter shared by all step instances. Navigation between steps is handed
 * to the SyncAppLinkScreenManager singleton, and each concrete step must implement the three
 * notify hooks.
 */
package br.com.obnelia.tools.sync.applink.model;

import android.util.Log;

import br.com.obnelia.tools.sync.applink.R;
import br.com.obnelia.tools.sync.applink.controller.SyncAppLinkScreenManager;
import br.com.obnelia.tools.sync.applink.controller.SyncAppLinkService;
import br.com.obnelia.tools.sync.applink.controller.SyncProxyManager;
import br.com.obnelia.tools.sync.applink.controller.UOLSyncApplinkManager;
import br.com.obnelia.tools.sync.applink.factory.SyncAppLinkSoftButtonFactory;

import com.smartdevicelink.exception.SdlException;
import com.smartdevicelink.proxy.RPCRequestFactory;
import com.smartdevicelink.proxy.SdlProxyALM;
import com.smartdevicelink.proxy.callbacks.OnServiceEnded;
import com.smartdevicelink.proxy.callbacks.OnServiceNACKed;
import com.smartdevicelink.proxy.interfaces.IProxyListenerALM;
import com.smartdevicelink.proxy.rpc.AddCommandResponse;
import com.smartdevicelink.proxy.rpc.AddSubMenuResponse;
import com.smartdevicelink.proxy.rpc.AlertManeuverResponse;
import com.smartdevicelink.proxy.rpc.AlertResponse;
import com.smartdevicelink.proxy.rpc.ChangeRegistrationResponse;
import com.smartdevicelink.proxy.rpc.Choice;
import com.smartdevicelink.proxy.rpc.CreateInteractionChoiceSetResponse;
import com.smartdevicelink.proxy.rpc.DeleteCommandResponse;
import com.smartdevicelink.proxy.rpc.DeleteFileResponse;
import com.smartdevicelink.proxy.rpc.DeleteInteractionChoiceSetResponse;
import com.smartdevicelink.proxy.rpc.DeleteSubMenuResponse;
import com.smartdevicelink.proxy.rpc.DiagnosticMessageResponse;
import com.smartdevicelink.proxy.rpc.DialNumberResponse;
import com.smartdevicelink.proxy.rpc.EndAudioPassThruResponse;
import com.smartdevicelink.proxy.rpc.GenericResponse;
import com.smartdevicelink.proxy.rpc.GetDTCsResponse;
import com.smartdevicelink.proxy.rpc.GetVehicleDataResponse;
import com.smartdevicelink.proxy.rpc.ListFilesResponse;
import com.smartdevicelink.proxy.rpc.OnAudioPassThru;
import com.smartdevicelink.proxy.rpc.OnButtonEvent;
import com.smartdevicelink.proxy.rpc.OnButtonPress;
import com.smartdevicelink.proxy.rpc.OnCommand;
import com.smartdevicelink.proxy.rpc.OnDriverDistraction;
import com.smartdevicelink.proxy.rpc.OnHMIStatus;
import com.smartdevicelink.proxy.rpc.OnHashChange;
import com.smartdevicelink.proxy.rpc.OnKeyboardInput;
import com.smartdevicelink.proxy.rpc.OnLanguageChange;
import com.smartdevicelink.proxy.rpc.OnLockScreenStatus;
import com.smartdevicelink.proxy.rpc.OnPermissionsChange;
import com.smartdevicelink.proxy.rpc.OnStreamRPC;
import com.smartdevicelink.proxy.rpc.OnSystemRequest;
import com.smartdevicelink.proxy.rpc.OnTBTClientState;
import com.smartdevicelink.proxy.rpc.OnTouchEvent;
import com.smartdevicelink.proxy.rpc.OnVehicleData;
import com.smartdevicelink.proxy.rpc.PerformAudioPassThruResponse;
import com.smartdevicelink.proxy.rpc.PerformInteraction;
import com.smartdevicelink.proxy.rpc.PerformInteractionResponse;
import com.smartdevicelink.proxy.rpc.PutFileResponse;
import com.smartdevicelink.proxy.rpc.ReadDIDResponse;
import com.smartdevicelink.proxy.rpc.ResetGlobalPropertiesResponse;
import com.smartdevicelink.proxy.rpc.ScrollableMessageResponse;
import com.smartdevicelink.proxy.rpc.SendLocationResponse;
import com.smartdevicelink.proxy.rpc.SetAppIconResponse;
import com.smartdevicelink.proxy.rpc.SetDisplayLayoutResponse;
import com.smartdevicelink.proxy.rpc.SetGlobalPropertiesResponse;
import com.smartdevicelink.proxy.rpc.SetMediaClockTimerResponse;
import com.smartdevicelink.proxy.rpc.ShowConstantTbtResponse;
import com.smartdevicelink.proxy.rpc.ShowResponse;
import com.smartdevicelink.proxy.rpc.SliderResponse;
import com.smartdevicelink.proxy.rpc.SoftButton;
import com.smartdevicelink.proxy.rpc.SpeakResponse;
import com.smartdevicelink.proxy.rpc.StreamRPCResponse;
import com.smartdevicelink.proxy.rpc.SubscribeButtonResponse;
import com.smartdevicelink.proxy.rpc.SubscribeVehicleDataResponse;
import com.smartdevicelink.proxy.rpc.SystemRequestResponse;
import com.smartdevicelink.proxy.rpc.UnsubscribeButtonResponse;
import com.smartdevicelink.proxy.rpc.UnsubscribeVehicleDataResponse;
import com.smartdevicelink.proxy.rpc.UpdateTurnListResponse;
import com.smartdevicelink.proxy.rpc.enums.LayoutMode;
import com.smartdevicelink.proxy.rpc.enums.SdlDisconnectedReason;
import com.smartdevicelink.proxy.rpc.enums.TextAlignment;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Concrete steps extend this class and override only the callbacks and hooks they need; everything
 * else is inherited as a no-op.
 */
public abstract class AbstractSyncAppLinkScreenStep implements IProxyListenerALM {

    /**
     * Static, so every step instance draws from the same sequence and two steps never get the same
     * id until the counter wraps past Integer.MAX_VALUE into negative values.
     */
    private static AtomicInteger mAutoIncCorrId = new AtomicInteger(0);

    private static String LOG_TAG = AbstractSyncAppLinkScreenStep.class.getSimpleName();

    /**
     * Returns the current value and then advances it, so the first call in the process yields 0,
     * the next 1, and so on. It is safe to call from several threads at once.
     */
    public Integer autoIncCorrId() {
        return mAutoIncCorrId.getAndIncrement();
    }

    /**
     * Character cap applied both to spoken text in speak and to the body of a scrollable message.
     */
    private static final int SCROLLABLE_MESSAGE_MAX_SIZE = 500;
    /**
     * Multiplier that turns the caller's timeout in seconds into the milliseconds the scrollable
     * message RPC expects.
     */
    private static final int ONE_SECOND_IN_MILLI = 1000;
    /**
     * Text returned by getString for any resource id when the service instance is not available.
     */
    private static final String LOADING_FALLBACK = "Carregando...";

    /**
     * Pushes the given step onto the screen manager's stack; this class keeps no reference to it.
     */
    public void addStep(AbstractSyncAppLinkScreenStep nextStep) {
        SyncAppLinkScreenManager.getInstance().addStep(nextStep);
    }

    /**
     * Voice or menu commands arrive with the cmdID they were registered with in addCommand, so
     * that id reaches the same dispatch path used for soft buttons.
     */
    @Override
    public void onOnCommand(OnCommand notification) {
        processCommandById(notification.getCmdID());
    }

    /**
     * The custom button name of a soft-button press is passed through as an id, so soft-button ids
     * and command ids share one numbering space in nextStepByEnumCommandAndSoftButton.
     */
    @Override
    public void onOnButtonPress(OnButtonPress notification) {
        processCommandById(notification.getCustomButtonName());
    }

    @Override
    public String toString() {
        return getClass().getCanonicalName();
    }

    /**
     * This and the empty callbacks that follow ignore their event unless a subclass overrides
     * them; errors and proxy closure are also dropped here.
     */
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
    public void onCreateInteractionChoiceSetResponse(CreateInteractionChoiceSetResponse response) {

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
    public void onError(String info, Exception ex) {

    }

    @Override
    public void onGenericResponse(GenericResponse response) {

    }

    @Override
    public void onGetDTCsResponse(GetDTCsResponse response) {

    }

    @Override
    public void onGetVehicleDataResponse(GetVehicleDataResponse response) {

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

    /**
     * Declared final with an empty body, so no step can react to driver-distraction notifications.
     */
    @Override
    public final void onOnDriverDistraction(OnDriverDistraction notification) {

    }

    /**
     * Also final and empty, so HMI status changes are never seen by any step.
     */
    @Override
    public final void onOnHMIStatus(OnHMIStatus notification) {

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
    public void onPerformInteractionResponse(PerformInteractionResponse response) {

    }

    @Override
    public void onProxyClosed(String info, Exception e, SdlDisconnectedReason reason) {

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
    public void onScrollableMessageResponse(ScrollableMessageResponse response) {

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

    /**
     * Sends text-to-speech for the given string, cut to SCROLLABLE_MESSAGE_MAX_SIZE characters
     * first; a 620-character text is spoken as its first 500 characters.
     */
    protected void speak(String speakText) {
        // Only SdlException is caught and logged; a null speakText throws NullPointerException out
        // of this method.
        try {
            if (speakText.length() > SCROLLABLE_MESSAGE_MAX_SIZE) {
                speakText = speakText.substring(0, SCROLLABLE_MESSAGE_MAX_SIZE);
            }
            String.format("[SYNC] speak [%s]", speakText);
            getProxy().speak(speakText, autoIncCorrId());
        } catch (SdlException e) {
            Log.e(LOG_TAG, "Problem calling proxy speak", e);
        }
    }

    /**
     * Delegates to the screen manager to show the home step.
     */
    protected void setHomeStep() {
        SyncAppLinkScreenManager.getInstance().showHomeStep();
    }

    /**
     * Delegates to the screen manager's returnToHomeStep, which the method name indicates keeps
     * the home step in place.
     */
    protected void removeAllButNotRemoveHome() {
        SyncAppLinkScreenManager.getInstance().returnToHomeStep();
    }

    /**
     * Asks the screen manager to remove this particular instance.
     */
    public void removeStep() {
        SyncAppLinkScreenManager.getInstance().removeStep(this);
    }

    /**
     * Each concrete step must supply these three hooks; nothing in this class calls them.
     */
    public abstract void notifyStepTop();

    public abstract void notifyStepPop();

    public abstract void notifyStepAdded();

    /**
     * Thin wrapper so subclasses build soft buttons from the same id-to-name-to-phrases map shape
     * used for commands.
     */
    protected Vector<SoftButton> createSoftButtonWith(Map<Integer, Map<String, List<String>>> softButtons) {
        return SyncAppLinkSoftButtonFactory.createWith(softButtons);
    }

    /**
     * Registers the choices under interactionChoiceSetID using the caller's correlation id, not
     * one from the shared counter, so the caller can match the response.
     */
    protected void createInteractionChoiceSet(Vector<Choice> array, Integer interactionChoiceSetID, Integer createInteractionChoiceCorrelationId) throws SdlException {
        String.format("[SYNC] createInteractionChoiceSet: array: [%s] interactionChoiceSetID: [%d] createInteractionChoiceCorrelationId: [%d]", array.toArray().toString(), interactionChoiceSetID, createInteractionChoiceCorrelationId);
        getProxy().createInteractionChoiceSet(array, interactionChoiceSetID, createInteractionChoiceCorrelationId);
    }

    /**
     * The choice set must already have been created with createInteractionChoiceSet under the same
     * interactionChoiceSetID before this is called.
     */
    protected void performInteraction(String initialPromptString, String displayText, Integer interactionChoiceSetID, Integer correlationId) throws SdlException {
        String.format("[SYNC] performInteraction: [%s] [%s] interactionChoiceSetID: [%d] correlationId: [%d]", initialPromptString, displayText, interactionChoiceSetID, correlationId);
        // On SYNC 3 the request is built by hand so its layout can be forced to LIST_ONLY and then
        // sent as a raw RPC; other modules use the proxy's convenience method with no layout set.
        if (SyncProxyManager.getInstance().isSync3Module()) {
            // SYNC 3 modules get the interaction shown as a list only
            PerformInteraction performInteraction = RPCRequestFactory.buildPerformInteraction(initialPromptString, displayText, interactionChoiceSetID, correlationId);
            performInteraction.setInteractionLayout(LayoutMode.LIST_ONLY);
            getProxy().sendRPCRequest(performInteraction);
        } else {
            getProxy().performInteraction(initialPromptString, displayText, interactionChoiceSetID, correlationId);
        }
    }

    /**
     * Uses a fresh correlation id from the shared counter, so the response cannot be told apart by
     * an id chosen by the caller.
     */
    protected void deleteInteractionChoiceSet(Integer choiceSetId) throws SdlException {
        getProxy().deleteInteractionChoiceSet(choiceSetId, autoIncCorrId());
    }

    /**
     * Shortcut that supplies the soft-button map returned by UOLSyncApplinkManager's getMapEmpty.
     */
    protected void show(String mainText1, String mainText2, TextAlignment alignment) throws SdlException {
        String.format("[SYNC] Enviando show: mainText1 [%s] mainText2 [%s]", mainText1, mainText2);
        show(mainText1, mainText2, alignment, UOLSyncApplinkManager.getInstance().getMapEmpty());
    }

    /**
     * Sends two Show requests in order: first one with empty text and an empty button vector, then
     * the real one. Any soft buttons from the previous screen are therefore replaced by an empty
     * set before the new ones arrive.
     */
    protected void show(String mainText1, String mainText2, TextAlignment alignment, Map<Integer, Map<String, List<String>>> softButtons) throws SdlException {
        removeAllSoftButtons();
        showSoftButtons(mainText1, mainText2, alignment, createSoftButtonWith(softButtons));
    }

    /**
     * Each outer key is a command id, and each inner entry maps a menu name to extra voice
     * phrases. For example, {5: {"News": ["Headlines"]}} registers command 5 as "News" with voice
     * phrases ["News", "Headlines"]. An inner map with several entries sends several AddCommand
     * requests with the same id.
     */
    protected void addCommand(Map<Integer, Map<String, List<String>>> commands) throws SdlException {
        for (Entry<Integer, Map<String, List<String>>> entry : commands.entrySet()) {
            Map<String, List<String>> voiceRecognitionCommands = entry.getValue();
            Integer cmdID = entry.getKey();
            // If the proxy throws on one entry, the exception leaves the method and the remaining
            // commands are not sent.
            for (Entry<String, List<String>> vrCommandsEntry : voiceRecognitionCommands.entrySet()) {
                // the menu name is also registered as a voice command
                Vector<String> vrCommands = new Vector<>();
                String menuName = vrCommandsEntry.getKey();
                vrCommands.add(menuName);

                List<String> list = vrCommandsEntry.getValue();
                vrCommands.addAll(list);
                String.format("[SYNC] Add command [%d][%s] - VrCommands [%s]", cmdID, menuName, list.toString());
                getProxy().addCommand(cmdID, menuName, vrCommands, autoIncCorrId());
            }
        }
    }

    /**
     * Only the outer keys matter here; the menu names and voice phrases in the inner maps are
     * ignored, so the same map passed to addCommand can be reused.
     */
    protected void deleteCommand(Map<Integer, Map<String, List<String>>> commands) throws SdlException {
        Set<Entry<Integer, Map<String, List<String>>>> softButtonNames = commands.entrySet();
        for (Iterator<Entry<Integer, Map<String, List<String>>>> iterator = softButtonNames.iterator(); iterator.hasNext(); ) {
            Entry<Integer, Map<String, List<String>>> entry = iterator.next();
            Integer commandId = entry.getKey();
            String.format("[SYNC] Removing command [%d]", commandId);
            getProxy().deleteCommand(commandId, autoIncCorrId());
        }
    }

    /**
     * The proxy is looked up from the singleton on every call rather than cached, so a proxy
     * replaced in SyncProxyManager is picked up at once.
     */
    private SdlProxyALM getProxy() {
        return SyncProxyManager.getInstance().getProxy();
    }

    /**
     * Only the first two text lines, the buttons and the alignment are set; the remaining Show
     * fields are passed as null.
     */
    private void showSoftButtons(String mainText1, String mainText2, TextAlignment alignment, Vector<SoftButton> softButtons) throws SdlException {
        getProxy().show(mainText1, mainText2, null, null, null, softButtons, null, alignment, autoIncCorrId());
    }

    /**
     * An empty vector with blank centered text, sent through the same Show path, clears the button
     * area.
     */
    private void removeAllSoftButtons() throws SdlException {
        Vector<SoftButton> softButtons = new Vector<>();
        showSoftButtons("", "", TextAlignment.CENTERED, softButtons);
    }

    /**
     * Entry point shared by command and button-press callbacks; it forwards the id unchanged to
     * the dispatch hook.
     */
    protected void processCommandById(Integer itemClickedPos) {
        new StringBuilder().append("[SYNC] processCommandById: ").append(itemClickedPos).toString();
        nextStepByEnumCommandAndSoftButton(itemClickedPos);
    }

    /**
     * In this class the id is not acted on, so a selected command or button only moves the flow in
     * subclasses that override this method.
     */
    protected void nextStepByEnumCommandAndSoftButton(Integer cmdId) {
        new StringBuilder().append("[SYNC] nextStepByEnumCommandAndSoftButton: ").append(cmdId).toString();
    }

    /**
     * Both loading lines come from string resources via getString. Failure is logged without the
     * exception, and no SdlException reaches the caller.
     */
    protected void showLoading() {
        try {
            getProxy().show(getString(R.string.applink_loading_ln1), getString(R.string.applink_loading_ln2), TextAlignment.CENTERED, autoIncCorrId());
        } catch (SdlException e) {
            Log.e(LOG_TAG, "Erro ao exibir a mensagem de carregando.");
        }
    }

    /**
     * The order matters: the stack is first reduced to home, and only then is the new step pushed,
     * so it ends up directly above home.
     */
    protected void removeAllButNotRemoveHomeAndAddStep(AbstractSyncAppLinkScreenStep step) {
        removeAllButNotRemoveHome();
        addStep(step);
    }

    /**
     * Speaks exactly the text it displays.
     */
    protected void displayScrollableMessageAndSpeak(String mainText, int timeoutInSeconds, Map<Integer, Map<String, List<String>>> softButtons) {
        displayScrollableMessageAndSpeak(mainText, mainText, timeoutInSeconds, softButtons);
    }

    /**
     * The text is spoken before the message is shown. A speak failure is handled inside speak, so
     * the scrollable message is still sent. Any SdlException from the scrollable message is
     * logged here and not rethrown.
     */
    protected void displayScrollableMessageAndSpeak(String mainText, String speakText, int timeoutInSeconds, Map<Integer, Map<String, List<String>>> softButtons) {
        String.format("[SYNC] displayScrollableMessageAndSpeak: message: %s speak: %s", mainText, speakText);

        try {
            speak(speakText);

            // Truncated only after speak has received the separate speakText, so the spoken and
            // displayed texts are capped independently.
            if (mainText.length() > SCROLLABLE_MESSAGE_MAX_SIZE) {
                mainText = mainText.substring(0, SCROLLABLE_MESSAGE_MAX_SIZE);
            }

            // Timeout is converted to milliseconds, so 10 seconds becomes 10000. Values above
            // about 2147483 seconds overflow the int product.
            getProxy().scrollablemessage(mainText, ONE_SECOND_IN_MILLI * timeoutInSeconds, createSoftButtonWith(softButtons), autoIncCorrId());
        } catch (SdlException e) {
            Log.e(LOG_TAG, "Exception while trying to display info scrollable message", e);
        }
    }

    /**
     * Resolves a resource string through the running service's Application.
     */
    private String getString(final int id) {
        // Without a service instance every id resolves to the same fallback, so both lines of
        // showLoading display "Carregando...".
        if (SyncAppLinkService.getInstance() == null) {
            return LOADING_FALLBACK;
        }

        return SyncAppLinkService.getInstance().getApplication().getString(id);
    }
}
