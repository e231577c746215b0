// Stand-in for com.smartdevicelink.proxy.rpc.OnTouchEvent of SmartDeviceLink 4.x (sdl_android, com.smartdevicelink), which no registry serves here: a head unit notification that
// the app's listener declares and ignores; the stand-in head unit never sends it.
package com.smartdevicelink.proxy.rpc;

import com.smartdevicelink.proxy.RPCNotification;

public class OnTouchEvent extends RPCNotification {
}
