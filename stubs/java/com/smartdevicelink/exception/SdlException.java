// Stand-in for com.smartdevicelink.exception.SdlException of SmartDeviceLink 4.x (sdl_android, com.smartdevicelink),
// which no registry serves here: what the proxy's calls declare. The stand-in head unit never throws it.
package com.smartdevicelink.exception;

public class SdlException extends Exception {
}
