// Stand-in for com.smartdevicelink.proxy.callbacks.OnServiceEnded of SmartDeviceLink 4.x (sdl_android, com.smartdevicelink), which no registry serves here: a protocol service
// event that the app's listener declares and ignores; the stand-in head unit never sends it.
package com.smartdevicelink.proxy.callbacks;

public class OnServiceEnded {
}
