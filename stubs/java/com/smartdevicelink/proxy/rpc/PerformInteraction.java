// Stand-in for com.smartdevicelink.proxy.rpc.PerformInteraction of SmartDeviceLink 4.x (sdl_android,
// com.smartdevicelink), which no registry serves here: the request that offers a choice set to the driver.
package com.smartdevicelink.proxy.rpc;

import com.smartdevicelink.proxy.RPCRequest;
import com.smartdevicelink.proxy.rpc.enums.LayoutMode;

public class PerformInteraction extends RPCRequest {

    public PerformInteraction() {
        super("PerformInteraction");
    }

    public void setInteractionLayout(LayoutMode interactionLayout) {
        setParameters("interactionLayout", interactionLayout);
    }
}
