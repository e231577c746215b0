/*
 * Stand-in for com.ford.syncV4.proxy.rpc.SpeakResponse of the Ford SYNC AppLink SDK (see SyncProxyALM): the head
 * unit's answer to Speak.
 */
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.RPCResponse;

public class SpeakResponse extends RPCResponse {

    public SpeakResponse() {
        super("Speak");
    }
}
