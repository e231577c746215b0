/*
 * Stand-in for com.ford.syncV4.proxy.rpc.OnLockScreenStatus of the Ford SYNC AppLink SDK (see SyncProxyALM): a notification type
 * the app's listener only logs; SyncProxyALM.deliver(...) doesn't carry it.
 */
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.RPCNotification;

public class OnLockScreenStatus extends RPCNotification {

    public OnLockScreenStatus() {
        super("OnLockScreenStatus");
    }
}
