// Stand-in for com.smartdevicelink.proxy.rpc.OnHMIStatus of SmartDeviceLink 4.x (sdl_android, com.smartdevicelink),
// which no registry serves here: the head unit's notification of the app's HMI level; the proxy marks the first
// HMI_FULL of a connection as its first run.
package com.smartdevicelink.proxy.rpc;

import com.smartdevicelink.proxy.RPCNotification;
import com.smartdevicelink.proxy.rpc.enums.HMILevel;

public class OnHMIStatus extends RPCNotification {

    private HMILevel mHmiLevel;
    private Boolean mFirstRun;

    public HMILevel getHmiLevel() {
        return mHmiLevel;
    }

    public void setHmiLevel(HMILevel hmiLevel) {
        mHmiLevel = hmiLevel;
    }

    public Boolean getFirstRun() {
        return mFirstRun;
    }

    public void setFirstRun(Boolean firstRun) {
        mFirstRun = firstRun;
    }
}
