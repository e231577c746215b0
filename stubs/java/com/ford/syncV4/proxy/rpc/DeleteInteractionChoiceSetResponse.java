/*
 * Stand-in for com.ford.syncV4.proxy.rpc.DeleteInteractionChoiceSetResponse of the Ford SYNC AppLink SDK (see SyncProxyALM): the head
 * unit's answer to DeleteInteractionChoiceSet.
 */
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.RPCResponse;

public class DeleteInteractionChoiceSetResponse extends RPCResponse {

    public DeleteInteractionChoiceSetResponse() {
        super("DeleteInteractionChoiceSet");
    }
}
