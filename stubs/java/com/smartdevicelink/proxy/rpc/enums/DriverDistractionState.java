// Stand-in for com.smartdevicelink.proxy.rpc.enums.DriverDistractionState of SmartDeviceLink 4.x (sdl_android, com.smartdevicelink), which no registry serves here: whether the driver distraction rules are in effect.
// Only the values the app and the stand-in head unit use.
package com.smartdevicelink.proxy.rpc.enums;

public enum DriverDistractionState {
    DD_ON, DD_OFF
}
