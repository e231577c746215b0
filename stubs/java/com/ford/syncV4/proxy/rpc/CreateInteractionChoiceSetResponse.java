/*
 * Stand-in for com.ford.syncV4.proxy.rpc.CreateInteractionChoiceSetResponse of the Ford SYNC AppLink SDK (see SyncProxyALM): the head
 * unit's answer to CreateInteractionChoiceSet.
 */
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.RPCResponse;

public class CreateInteractionChoiceSetResponse extends RPCResponse {

    public CreateInteractionChoiceSetResponse() {
        super("CreateInteractionChoiceSet");
    }
}
