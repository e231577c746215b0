/*
 * Stand-in for com.ford.syncV4.proxy.rpc.OnButtonPress of the Ford SYNC AppLink SDK (see SyncProxyALM): the head
 * unit tells the app the user pressed one of its soft buttons (customButtonName: the button's id).
 */
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.RPCNotification;

public class OnButtonPress extends RPCNotification {

    public OnButtonPress() {
        super("OnButtonPress");
    }

    public Integer getCustomButtonName() {
        return (Integer) getParameters("customButtonID");
    }

    public void setCustomButtonName(Integer customButtonID) {
        setParameters("customButtonID", customButtonID);
    }
}
