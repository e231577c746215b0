// Stand-in for com.smartdevicelink.proxy.rpc.enums.HMILevel of SmartDeviceLink 4.x (sdl_android, com.smartdevicelink), which no registry serves here: how far the app is on the head unit's screen.
// Only the values the app and the stand-in head unit use.
package com.smartdevicelink.proxy.rpc.enums;

public enum HMILevel {
    HMI_FULL, HMI_LIMITED, HMI_BACKGROUND, HMI_NONE
}
