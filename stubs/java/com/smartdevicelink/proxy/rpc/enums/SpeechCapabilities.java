// Stand-in for com.smartdevicelink.proxy.rpc.enums.SpeechCapabilities of SmartDeviceLink 4.x (sdl_android, com.smartdevicelink), which no registry serves here: the kind of a text-to-speech chunk.
// Only the values the app and the stand-in head unit use.
package com.smartdevicelink.proxy.rpc.enums;

public enum SpeechCapabilities {
    TEXT
}
