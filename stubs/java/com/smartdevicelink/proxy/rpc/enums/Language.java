// Stand-in for com.smartdevicelink.proxy.rpc.enums.Language of SmartDeviceLink 4.x (sdl_android, com.smartdevicelink), which no registry serves here: the language the app registers with.
// Only the values the app and the stand-in head unit use.
package com.smartdevicelink.proxy.rpc.enums;

public enum Language {
    PT_BR
}
