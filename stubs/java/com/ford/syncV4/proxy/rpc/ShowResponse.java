/*
 * Stand-in for com.ford.syncV4.proxy.rpc.ShowResponse of the Ford SYNC AppLink SDK (see SyncProxyALM): the head
 * unit's answer to Show.
 */
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.RPCResponse;

public class ShowResponse extends RPCResponse {

    public ShowResponse() {
        super("Show");
    }
}
