/*
 * Stand-in for com.ford.syncV4.proxy.SyncProxyALM of the Ford SYNC AppLink SDK (com.ford:syncV4; no registry serves
 * it), the proxy through which the app talks to a Ford SYNC head unit. This is a plain head unit: the proxy reports
 * connected from its construction until dispose(); each request the app sends is kept (getSentRequests(), with the
 * registration first) and answered with a success response through the listener, on the main thread; an interaction
 * is answered with the first choice of its set. deliver(...) hands a head unit notification (OnHMIStatus, OnCommand,
 * OnButtonPress, OnDriverDistraction) to the listener, on the main thread.
 */
package com.ford.syncV4.proxy;

import android.os.Handler;
import android.os.Looper;

import com.ford.syncV4.exception.SyncException;
import com.ford.syncV4.proxy.interfaces.IProxyListenerALM;
import com.ford.syncV4.proxy.rpc.AddCommandResponse;
import com.ford.syncV4.proxy.rpc.Choice;
import com.ford.syncV4.proxy.rpc.CreateInteractionChoiceSetResponse;
import com.ford.syncV4.proxy.rpc.DeleteCommandResponse;
import com.ford.syncV4.proxy.rpc.DeleteInteractionChoiceSetResponse;
import com.ford.syncV4.proxy.rpc.OnButtonPress;
import com.ford.syncV4.proxy.rpc.OnCommand;
import com.ford.syncV4.proxy.rpc.OnDriverDistraction;
import com.ford.syncV4.proxy.rpc.OnHMIStatus;
import com.ford.syncV4.proxy.rpc.PerformInteractionResponse;
import com.ford.syncV4.proxy.rpc.ScrollableMessageResponse;
import com.ford.syncV4.proxy.rpc.ShowResponse;
import com.ford.syncV4.proxy.rpc.SoftButton;
import com.ford.syncV4.proxy.rpc.SpeakResponse;
import com.ford.syncV4.proxy.rpc.TTSChunk;
import com.ford.syncV4.proxy.rpc.enums.Language;
import com.ford.syncV4.proxy.rpc.enums.Result;
import com.ford.syncV4.proxy.rpc.enums.TextAlignment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class SyncProxyALM {

    private interface Answer<R extends RPCResponse> {
        void to(R response);
    }

    private final IProxyListenerALM listener;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final List<RPCRequest> sentRequests = new ArrayList<>();
    private final Map<Integer, Vector<Choice>> choiceSets = new HashMap<>();
    private volatile boolean connected = true;

    public SyncProxyALM(IProxyListenerALM listener, Object syncProxyConfigurationResources, String appName,
            Vector<TTSChunk> ttsName, String ngnMediaScreenAppName, Vector<String> vrSynonyms, Boolean isMediaApp,
            Object syncMsgVersion, Language languageDesired, Language hmiDisplayLanguageDesired, String appID,
            String autoActivateID, boolean callbackToUIThread, boolean preRegister) throws SyncException {
        this.listener = listener;
        RPCRequest registration = keep(new RPCRequest("RegisterAppInterface", null));
        registration.setParameters("appName", appName);
        registration.setParameters("ttsName", ttsName);
        registration.setParameters("isMediaApplication", isMediaApp);
        registration.setParameters("languageDesired", languageDesired);
        registration.setParameters("appID", appID);
    }

    public Boolean getIsConnected() {
        return connected;
    }

    public void dispose() throws SyncException {
        connected = false;
    }

    public void resetProxy() throws SyncException {
        connected = true;
    }

    /** The requests the app sent, oldest first. */
    public List<RPCRequest> getSentRequests() {
        synchronized (sentRequests) {
            return new ArrayList<>(sentRequests);
        }
    }

    /** Hands a head unit notification to the app's listener, on the main thread. */
    public void deliver(final RPCNotification notification) {
        mainThread.post(() -> {
            if (notification instanceof OnHMIStatus) {
                listener.onOnHMIStatus((OnHMIStatus) notification);
            } else if (notification instanceof OnCommand) {
                listener.onOnCommand((OnCommand) notification);
            } else if (notification instanceof OnButtonPress) {
                listener.onOnButtonPress((OnButtonPress) notification);
            } else if (notification instanceof OnDriverDistraction) {
                listener.onOnDriverDistraction((OnDriverDistraction) notification);
            }
        });
    }

    public void speak(String ttsText, Integer correlationID) throws SyncException {
        RPCRequest request = keep(new RPCRequest("Speak", correlationID));
        request.setParameters("ttsText", ttsText);
        answer(request, new SpeakResponse(), listener::onSpeakResponse);
    }

    public void show(String mainText1, String mainText2, String mainText3, String mainText4, Object graphic,
            Vector<SoftButton> softButtons, Vector<String> customPresets, TextAlignment alignment,
            Integer correlationID) throws SyncException {
        RPCRequest request = keep(new RPCRequest("Show", correlationID));
        request.setParameters("mainField1", mainText1);
        request.setParameters("mainField2", mainText2);
        request.setParameters("softButtons", softButtons);
        request.setParameters("alignment", alignment);
        answer(request, new ShowResponse(), listener::onShowResponse);
    }

    public void addCommand(Integer commandID, String menuText, Vector<String> vrCommands, Integer correlationID)
            throws SyncException {
        RPCRequest request = keep(new RPCRequest("AddCommand", correlationID));
        request.setParameters("cmdID", commandID);
        request.setParameters("menuName", menuText);
        request.setParameters("vrCommands", vrCommands);
        answer(request, new AddCommandResponse(), listener::onAddCommandResponse);
    }

    public void deleteCommand(Integer commandID, Integer correlationID) throws SyncException {
        RPCRequest request = keep(new RPCRequest("DeleteCommand", correlationID));
        request.setParameters("cmdID", commandID);
        answer(request, new DeleteCommandResponse(), listener::onDeleteCommandResponse);
    }

    public void createInteractionChoiceSet(Vector<Choice> choiceSet, Integer interactionChoiceSetID,
            Integer correlationID) throws SyncException {
        RPCRequest request = keep(new RPCRequest("CreateInteractionChoiceSet", correlationID));
        request.setParameters("choiceSet", choiceSet);
        request.setParameters("interactionChoiceSetID", interactionChoiceSetID);
        synchronized (choiceSets) {
            choiceSets.put(interactionChoiceSetID, choiceSet);
        }
        answer(request, new CreateInteractionChoiceSetResponse(), listener::onCreateInteractionChoiceSetResponse);
    }

    public void performInteraction(String initPrompt, String displayText, Integer interactionChoiceSetID,
            Integer correlationID) throws SyncException {
        RPCRequest request = keep(new RPCRequest("PerformInteraction", correlationID));
        request.setParameters("initialPrompt", initPrompt);
        request.setParameters("initialText", displayText);
        request.setParameters("interactionChoiceSetID", interactionChoiceSetID);
        PerformInteractionResponse response = new PerformInteractionResponse();
        synchronized (choiceSets) {
            Vector<Choice> choices = choiceSets.get(interactionChoiceSetID);
            response.setChoiceID(choices == null || choices.isEmpty() ? null : choices.get(0).getChoiceID());
        }
        answer(request, response, listener::onPerformInteractionResponse);
    }

    public void deleteInteractionChoiceSet(Integer interactionChoiceSetID, Integer correlationID) throws SyncException {
        RPCRequest request = keep(new RPCRequest("DeleteInteractionChoiceSet", correlationID));
        request.setParameters("interactionChoiceSetID", interactionChoiceSetID);
        synchronized (choiceSets) {
            choiceSets.remove(interactionChoiceSetID);
        }
        answer(request, new DeleteInteractionChoiceSetResponse(), listener::onDeleteInteractionChoiceSetResponse);
    }

    public void scrollablemessage(String scrollableMessageBody, Integer timeout, Vector<SoftButton> softButtons,
            Integer correlationID) throws SyncException {
        RPCRequest request = keep(new RPCRequest("ScrollableMessage", correlationID));
        request.setParameters("scrollableMessageBody", scrollableMessageBody);
        request.setParameters("timeout", timeout);
        request.setParameters("softButtons", softButtons);
        answer(request, new ScrollableMessageResponse(), listener::onScrollableMessageResponse);
    }

    private RPCRequest keep(RPCRequest request) {
        synchronized (sentRequests) {
            sentRequests.add(request);
        }
        return request;
    }

    /** A success response with the request's correlation id, to the listener on the main thread. */
    private <R extends RPCResponse> void answer(RPCRequest request, final R response, final Answer<R> callback) {
        response.setCorrelationID(request.getCorrelationID());
        response.setSuccess(true);
        response.setResultCode(Result.SUCCESS);
        mainThread.post(() -> callback.to(response));
    }
}
