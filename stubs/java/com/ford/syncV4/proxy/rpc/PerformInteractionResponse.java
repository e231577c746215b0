/*
 * Stand-in for com.ford.syncV4.proxy.rpc.PerformInteractionResponse of the Ford SYNC AppLink SDK (see
 * SyncProxyALM): the head unit's answer to PerformInteraction, with the choice the user took.
 */
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.RPCResponse;

public class PerformInteractionResponse extends RPCResponse {

    public PerformInteractionResponse() {
        super("PerformInteraction");
    }

    public Integer getChoiceID() {
        return (Integer) getParameters("choiceID");
    }

    public void setChoiceID(Integer choiceID) {
        setParameters("choiceID", choiceID);
    }
}
