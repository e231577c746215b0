/*
 * Stand-in for com.ford.syncV4.proxy.rpc.TTSChunk of the Ford SYNC AppLink SDK (see SyncProxyALM): a piece of text
 * for the head unit's speech.
 */
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.rpc.enums.SpeechCapabilities;

public class TTSChunk {

    private String text;
    private SpeechCapabilities type;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(SpeechCapabilities type) {
        this.type = type;
    }
}
