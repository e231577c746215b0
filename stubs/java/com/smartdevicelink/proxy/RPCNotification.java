// Stand-in for com.smartdevicelink.proxy.RPCNotification of SmartDeviceLink 4.x (sdl_android, com.smartdevicelink),
// which no registry serves here: the base of the head unit's notifications.
package com.smartdevicelink.proxy;

public class RPCNotification {
}
