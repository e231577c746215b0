/*
 * Stand-in for com.ford.syncV4.proxy.rpc.OnDriverDistraction of the Ford SYNC AppLink SDK (see SyncProxyALM): the
 * head unit tells the app whether its driver distraction rules are in effect.
 */
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.RPCNotification;
import com.ford.syncV4.proxy.rpc.enums.DriverDistractionState;

public class OnDriverDistraction extends RPCNotification {

    public OnDriverDistraction() {
        super("OnDriverDistraction");
    }

    public DriverDistractionState getState() {
        return (DriverDistractionState) getParameters("state");
    }

    public void setState(DriverDistractionState state) {
        setParameters("state", state);
    }
}
