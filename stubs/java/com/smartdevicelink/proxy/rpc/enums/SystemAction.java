// Stand-in for com.smartdevicelink.proxy.rpc.enums.SystemAction of SmartDeviceLink 4.x (sdl_android, com.smartdevicelink), which no registry serves here: what the head unit does on a soft button press.
// Only the values the app and the stand-in head unit use.
package com.smartdevicelink.proxy.rpc.enums;

public enum SystemAction {
    DEFAULT_ACTION
}
