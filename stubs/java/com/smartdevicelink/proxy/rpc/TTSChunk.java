// Stand-in for com.smartdevicelink.proxy.rpc.TTSChunk of SmartDeviceLink 4.x (sdl_android, com.smartdevicelink),
// which no registry serves here: a piece of text for the head unit's speech (the app's spoken name).
package com.smartdevicelink.proxy.rpc;

import com.smartdevicelink.proxy.rpc.enums.SpeechCapabilities;

public class TTSChunk {

    private String mText;
    private SpeechCapabilities mType;

    public void setText(String text) {
        mText = text;
    }

    public void setType(SpeechCapabilities type) {
        mType = type;
    }
}
