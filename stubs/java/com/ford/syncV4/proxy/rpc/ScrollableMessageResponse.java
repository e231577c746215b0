/*
 * Stand-in for com.ford.syncV4.proxy.rpc.ScrollableMessageResponse of the Ford SYNC AppLink SDK (see SyncProxyALM): the head
 * unit's answer to ScrollableMessage.
 */
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.RPCResponse;

public class ScrollableMessageResponse extends RPCResponse {

    public ScrollableMessageResponse() {
        super("ScrollableMessage");
    }
}
