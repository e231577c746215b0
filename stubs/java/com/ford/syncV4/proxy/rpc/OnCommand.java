/*
 * Stand-in for com.ford.syncV4.proxy.rpc.OnCommand of the Ford SYNC AppLink SDK (see SyncProxyALM): the head unit
 * tells the app the user chose one of its commands (by menu or voice).
 */
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.RPCNotification;

public class OnCommand extends RPCNotification {

    public OnCommand() {
        super("OnCommand");
    }

    public Integer getCmdID() {
        return (Integer) getParameters("cmdID");
    }

    public void setCmdID(Integer cmdID) {
        setParameters("cmdID", cmdID);
    }
}
