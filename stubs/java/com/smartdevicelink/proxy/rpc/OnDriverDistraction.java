// Stand-in for com.smartdevicelink.proxy.rpc.OnDriverDistraction of SmartDeviceLink 4.x (sdl_android,
// com.smartdevicelink), which no registry serves here: the head unit's notification that the driver distraction rules
// came into or out of effect.
package com.smartdevicelink.proxy.rpc;

import com.smartdevicelink.proxy.RPCNotification;
import com.smartdevicelink.proxy.rpc.enums.DriverDistractionState;

public class OnDriverDistraction extends RPCNotification {

    private DriverDistractionState mState;

    public DriverDistractionState getState() {
        return mState;
    }

    public void setState(DriverDistractionState state) {
        mState = state;
    }
}
