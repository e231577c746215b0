/*
 * Stand-in for com.ford.syncV4.proxy.rpc.DeleteCommandResponse of the Ford SYNC AppLink SDK (see SyncProxyALM): the head
 * unit's answer to DeleteCommand.
 */
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.RPCResponse;

public class DeleteCommandResponse extends RPCResponse {

    public DeleteCommandResponse() {
        super("DeleteCommand");
    }
}
