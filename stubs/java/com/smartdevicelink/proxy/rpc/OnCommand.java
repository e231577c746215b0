// Stand-in for com.smartdevicelink.proxy.rpc.OnCommand of SmartDeviceLink 4.x (sdl_android, com.smartdevicelink),
// which no registry serves here: the head unit's notification that the driver chose a command (by menu or by voice).
package com.smartdevicelink.proxy.rpc;

import com.smartdevicelink.proxy.RPCNotification;

public class OnCommand extends RPCNotification {

    private Integer mCmdID;

    public Integer getCmdID() {
        return mCmdID;
    }

    public void setCmdID(Integer cmdID) {
        mCmdID = cmdID;
    }
}
