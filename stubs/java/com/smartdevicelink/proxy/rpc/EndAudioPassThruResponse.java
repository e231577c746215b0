// Stand-in for com.smartdevicelink.proxy.rpc.EndAudioPassThruResponse of SmartDeviceLink 4.x (sdl_android, com.smartdevicelink), which no registry serves here: the head unit's answer
// to a EndAudioPassThru request, as the listener receives it (success, result code and correlation id from RPCResponse).
package com.smartdevicelink.proxy.rpc;

import com.smartdevicelink.proxy.RPCResponse;

public class EndAudioPassThruResponse extends RPCResponse {
}
