// Stand-in for com.smartdevicelink.proxy.rpc.enums.Result of SmartDeviceLink 4.x (sdl_android, com.smartdevicelink), which no registry serves here: the result code of a response.
// Only the values the app and the stand-in head unit use.
package com.smartdevicelink.proxy.rpc.enums;

public enum Result {
    SUCCESS, ABORTED
}
