// Stand-in for com.smartdevicelink.proxy.rpc.enums.LayoutMode of SmartDeviceLink 4.x (sdl_android, com.smartdevicelink), which no registry serves here: the layout of a perform interaction.
// Only the values the app and the stand-in head unit use.
package com.smartdevicelink.proxy.rpc.enums;

public enum LayoutMode {
    LIST_ONLY
}
