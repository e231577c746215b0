// Stand-in for com.smartdevicelink.proxy.rpc.DisplayCapabilities of SmartDeviceLink 4.x (sdl_android,
// com.smartdevicelink), which no registry serves here: what the head unit's display is. The stand-in head unit has a
// SYNC 3 screen (GEN3_8_INCH) that shows graphics.
package com.smartdevicelink.proxy.rpc;

import com.smartdevicelink.proxy.rpc.enums.DisplayType;

public class DisplayCapabilities {

    private final DisplayType mDisplayType;
    private final Boolean mGraphicSupported;

    public DisplayCapabilities(DisplayType displayType, Boolean graphicSupported) {
        mDisplayType = displayType;
        mGraphicSupported = graphicSupported;
    }

    public DisplayType getDisplayType() {
        return mDisplayType;
    }

    public Boolean getGraphicSupported() {
        return mGraphicSupported;
    }
}
