// Stand-in for com.smartdevicelink.proxy.rpc.enums.DisplayType of SmartDeviceLink 4.x (sdl_android, com.smartdevicelink), which no registry serves here: the head unit's display; the stand-in head unit has a SYNC 3 screen.
// Only the values the app and the stand-in head unit use.
package com.smartdevicelink.proxy.rpc.enums;

public enum DisplayType {
    GEN3_8_INCH
}
