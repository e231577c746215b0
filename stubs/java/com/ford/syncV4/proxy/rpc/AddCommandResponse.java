/*
 * Stand-in for com.ford.syncV4.proxy.rpc.AddCommandResponse of the Ford SYNC AppLink SDK (see SyncProxyALM): the head
 * unit's answer to AddCommand.
 */
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.RPCResponse;

public class AddCommandResponse extends RPCResponse {

    public AddCommandResponse() {
        super("AddCommand");
    }
}
