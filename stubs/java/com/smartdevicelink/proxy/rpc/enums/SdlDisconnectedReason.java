// Stand-in for com.smartdevicelink.proxy.rpc.enums.SdlDisconnectedReason of SmartDeviceLink 4.x (sdl_android, com.smartdevicelink), which no registry serves here: why the proxy closed.
// Only the values the app and the stand-in head unit use.
package com.smartdevicelink.proxy.rpc.enums;

public enum SdlDisconnectedReason {
    TRANSPORT_ERROR, BLUETOOTH_DISABLED
}
