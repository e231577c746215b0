/*
 * Stand-in for com.ford.syncV4.proxy.RPCNotification of the Ford SYNC AppLink SDK (see SyncProxyALM): a message the
 * head unit sends on its own, which SyncProxyALM.deliver(...) hands to the app's listener.
 */
package com.ford.syncV4.proxy;

public class RPCNotification extends RPCMessage {

    protected RPCNotification(String functionName) {
        super(functionName);
    }
}
