// Stand-in for com.smartdevicelink.proxy.SdlProxyALM of SmartDeviceLink 4.x (sdl_android, com.smartdevicelink), which
// no registry serves here, together with the car's head unit at its other end (there is no car here). The proxy
// reports connected from its creation. It keeps each request the app sends (getRequests(), in order) and answers each
// with a success response through the listener, posted to the main looper; a perform interaction is answered when the
// driver picks a choice (pickChoice). The head unit's notifications (HMI status, a command, driver distraction) and the
// link's loss (disconnect) are delivered to the listener by the caller, on the caller's thread. The display is a SYNC 3
// screen (GEN3_8_INCH) that shows graphics. Only the constructor and calls the app uses.
package com.smartdevicelink.proxy;

import android.os.Handler;
import android.os.Looper;

import com.smartdevicelink.exception.SdlException;
import com.smartdevicelink.proxy.interfaces.IProxyListenerALM;
import com.smartdevicelink.proxy.rpc.*;
import com.smartdevicelink.proxy.rpc.enums.DisplayType;
import com.smartdevicelink.proxy.rpc.enums.DriverDistractionState;
import com.smartdevicelink.proxy.rpc.enums.HMILevel;
import com.smartdevicelink.proxy.rpc.enums.Language;
import com.smartdevicelink.proxy.rpc.enums.Result;
import com.smartdevicelink.proxy.rpc.enums.SdlDisconnectedReason;
import com.smartdevicelink.proxy.rpc.enums.TextAlignment;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class SdlProxyALM {

    private final IProxyListenerALM mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<RPCRequest> mRequests = new ArrayList<>();
    private boolean mConnected = true;
    private boolean mFullSeen;
    private PerformInteraction mPendingInteraction;

    /**
     * The library's parameters of types the app only passes null for (SdlProxyConfigurationResources, SdlMsgVersion)
     * are Objects here.
     */
    public SdlProxyALM(IProxyListenerALM listener, Object sdlProxyConfigurationResources, String appName,
                       Vector<TTSChunk> ttsName, String ngnMediaScreenAppName, Vector<String> vrSynonyms,
                       Boolean isMediaApp, Object sdlMsgVersion, Language languageDesired,
                       Language hmiDisplayLanguageDesired, String appID, String autoActivateID,
                       boolean callbackToUIThread, boolean preRegister) throws SdlException {
        mListener = listener;
    }

    public Boolean getIsConnected() {
        return mConnected;
    }

    public void dispose() throws SdlException {
        mConnected = false;
    }

    /** The library cycles the transport; the stand-in head unit's link stays as it is. */
    public void resetProxy() throws SdlException {
    }

    public DisplayCapabilities getDisplayCapabilities() throws SdlException {
        return new DisplayCapabilities(DisplayType.GEN3_8_INCH, true);
    }

    public void speak(String ttsText, Integer correlationID) throws SdlException {
        RPCRequest request = new RPCRequest("Speak");
        request.setParameters("ttsChunks", ttsText);
        send(request, correlationID);
    }

    public void show(String mainText1, String mainText2, TextAlignment alignment, Integer correlationID)
            throws SdlException {
        show(mainText1, mainText2, null, null, null, null, null, alignment, correlationID);
    }

    /** The graphic is an Image in the library; the app passes null. */
    public void show(String mainText1, String mainText2, String mainText3, String mainText4, Object graphic,
                     Vector<SoftButton> softButtons, Vector<String> customPresets, TextAlignment alignment,
                     Integer correlationID) throws SdlException {
        RPCRequest request = new RPCRequest("Show");
        request.setParameters("mainField1", mainText1);
        request.setParameters("mainField2", mainText2);
        request.setParameters("softButtons", softButtons);
        request.setParameters("alignment", alignment);
        send(request, correlationID);
    }

    public void addCommand(Integer commandID, String menuText, Vector<String> vrCommands, Integer correlationID)
            throws SdlException {
        RPCRequest request = new RPCRequest("AddCommand");
        request.setParameters("cmdID", commandID);
        request.setParameters("menuName", menuText);
        request.setParameters("vrCommands", vrCommands);
        send(request, correlationID);
    }

    public void deleteCommand(Integer commandID, Integer correlationID) throws SdlException {
        RPCRequest request = new RPCRequest("DeleteCommand");
        request.setParameters("cmdID", commandID);
        send(request, correlationID);
    }

    public void createInteractionChoiceSet(Vector<Choice> choiceSet, Integer interactionChoiceSetID,
                                           Integer correlationID) throws SdlException {
        RPCRequest request = new RPCRequest("CreateInteractionChoiceSet");
        request.setParameters("choiceSet", choiceSet);
        request.setParameters("interactionChoiceSetID", interactionChoiceSetID);
        send(request, correlationID);
    }

    public void performInteraction(String initPrompt, String displayText, Integer interactionChoiceSetID,
                                   Integer correlationID) throws SdlException {
        sendRPCRequest(RPCRequestFactory.buildPerformInteraction(initPrompt, displayText, interactionChoiceSetID,
                correlationID));
    }

    public void deleteInteractionChoiceSet(Integer interactionChoiceSetID, Integer correlationID)
            throws SdlException {
        RPCRequest request = new RPCRequest("DeleteInteractionChoiceSet");
        request.setParameters("interactionChoiceSetID", interactionChoiceSetID);
        send(request, correlationID);
    }

    public void scrollablemessage(String scrollableMessageBody, Integer timeout, Vector<SoftButton> softButtons,
                                  Integer correlationID) throws SdlException {
        RPCRequest request = new RPCRequest("ScrollableMessage");
        request.setParameters("scrollableMessageBody", scrollableMessageBody);
        request.setParameters("softButtons", softButtons);
        send(request, correlationID);
    }

    public void sendRPCRequest(RPCRequest request) throws SdlException {
        mRequests.add(request);
        if (request instanceof PerformInteraction) {
            // Answered when the driver picks (pickChoice).
            mPendingInteraction = (PerformInteraction) request;
        } else {
            answer(request);
        }
    }

    // The head unit's side (not in the library).

    /** The requests the app sent, in order. */
    public List<RPCRequest> getRequests() {
        return new ArrayList<>(mRequests);
    }

    /** The head unit sets the app's HMI level; the first HMI_FULL is the first run. */
    public void sendHMIStatus(HMILevel level) {
        OnHMIStatus notification = new OnHMIStatus();
        notification.setHmiLevel(level);
        notification.setFirstRun(level == HMILevel.HMI_FULL && !mFullSeen);
        mFullSeen |= level == HMILevel.HMI_FULL;
        mListener.onOnHMIStatus(notification);
    }

    /** The driver chooses a command (by menu or voice). */
    public void sendCommand(int cmdID) {
        OnCommand notification = new OnCommand();
        notification.setCmdID(cmdID);
        mListener.onOnCommand(notification);
    }

    /** The driver picks a choice of the perform interaction shown last. */
    public void pickChoice(int choiceID) {
        PerformInteractionResponse response = new PerformInteractionResponse();
        response.setChoiceID(choiceID);
        succeed(response, mPendingInteraction);
        mPendingInteraction = null;
        mListener.onPerformInteractionResponse(response);
    }

    public void sendDriverDistraction(DriverDistractionState state) {
        OnDriverDistraction notification = new OnDriverDistraction();
        notification.setState(state);
        mListener.onOnDriverDistraction(notification);
    }

    /** The link to the head unit is lost. */
    public void disconnect() {
        mConnected = false;
        mListener.onProxyClosed("The transport to the head unit was lost", new SdlException(),
                SdlDisconnectedReason.TRANSPORT_ERROR);
    }

    private void send(RPCRequest request, Integer correlationID) throws SdlException {
        request.setCorrelationID(correlationID);
        sendRPCRequest(request);
    }

    private void answer(final RPCRequest request) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (request.getFunctionName()) {
                    case "Speak":
                        mListener.onSpeakResponse(succeed(new SpeakResponse(), request));
                        break;
                    case "Show":
                        mListener.onShowResponse(succeed(new ShowResponse(), request));
                        break;
                    case "AddCommand":
                        mListener.onAddCommandResponse(succeed(new AddCommandResponse(), request));
                        break;
                    case "DeleteCommand":
                        mListener.onDeleteCommandResponse(succeed(new DeleteCommandResponse(), request));
                        break;
                    case "CreateInteractionChoiceSet":
                        mListener.onCreateInteractionChoiceSetResponse(
                                succeed(new CreateInteractionChoiceSetResponse(), request));
                        break;
                    case "DeleteInteractionChoiceSet":
                        mListener.onDeleteInteractionChoiceSetResponse(
                                succeed(new DeleteInteractionChoiceSetResponse(), request));
                        break;
                    case "ScrollableMessage":
                        mListener.onScrollableMessageResponse(succeed(new ScrollableMessageResponse(), request));
                        break;
                    default:
                        mListener.onGenericResponse(succeed(new GenericResponse(), request));
                        break;
                }
            }
        });
    }

    private static <T extends RPCResponse> T succeed(T response, RPCRequest request) {
        response.setSuccess(true);
        response.setResultCode(Result.SUCCESS);
        response.setCorrelationID(request.getCorrelationID());
        return response;
    }
}
