// Stand-in for com.smartdevicelink.proxy.rpc.enums.TextAlignment of SmartDeviceLink 4.x (sdl_android, com.smartdevicelink), which no registry serves here: the alignment of the shown text.
// Only the values the app and the stand-in head unit use.
package com.smartdevicelink.proxy.rpc.enums;

public enum TextAlignment {
    LEFT_ALIGNED, CENTERED
}
