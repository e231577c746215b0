/*
 * Stand-in for com.ford.syncV4.proxy.RPCRequest of the Ford SYNC AppLink SDK (see SyncProxyALM): a request the app
 * sent, as SyncProxyALM.getSentRequests() keeps it.
 */
package com.ford.syncV4.proxy;

public class RPCRequest extends RPCMessage {

    private final Integer correlationID;

    public RPCRequest(String functionName, Integer correlationID) {
        super(functionName);
        this.correlationID = correlationID;
    }

    public Integer getCorrelationID() {
        return correlationID;
    }
}
