// Stand-in for com.smartdevicelink.proxy.RPCRequestFactory of SmartDeviceLink 4.x (sdl_android, com.smartdevicelink),
// which no registry serves here: builds the requests that the proxy's calls send. Only the perform interaction that
// the app builds itself.
package com.smartdevicelink.proxy;

import com.smartdevicelink.proxy.rpc.PerformInteraction;

import java.util.Vector;

public final class RPCRequestFactory {

    private RPCRequestFactory() {
    }

    public static PerformInteraction buildPerformInteraction(String initPrompt, String displayText,
                                                             Integer interactionChoiceSetID, Integer correlationID) {
        PerformInteraction request = new PerformInteraction();
        request.setParameters("initialPrompt", initPrompt);
        request.setParameters("initialText", displayText);
        Vector<Integer> choiceSetIDs = new Vector<>();
        choiceSetIDs.add(interactionChoiceSetID);
        request.setParameters("interactionChoiceSetIDList", choiceSetIDs);
        request.setCorrelationID(correlationID);
        return request;
    }
}
