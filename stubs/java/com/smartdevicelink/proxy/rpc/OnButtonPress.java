// Stand-in for com.smartdevicelink.proxy.rpc.OnButtonPress of SmartDeviceLink 4.x (sdl_android, com.smartdevicelink),
// which no registry serves here: the head unit's notification that the driver pressed a soft button (by its id).
package com.smartdevicelink.proxy.rpc;

import com.smartdevicelink.proxy.RPCNotification;

public class OnButtonPress extends RPCNotification {

    private Integer mCustomButtonName;

    public Integer getCustomButtonName() {
        return mCustomButtonName;
    }

    public void setCustomButtonName(Integer customButtonName) {
        mCustomButtonName = customButtonName;
    }
}
