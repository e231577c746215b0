/*
 * Stand-in for com.ford.syncV4.proxy.rpc.OnHMIStatus of the Ford SYNC AppLink SDK (see SyncProxyALM): the head unit
 * tells the app its level on the screen (full, limited, background, none), the audio state and the system context;
 * firstRun is true the first time the app reaches full.
 */
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.RPCNotification;
import com.ford.syncV4.proxy.rpc.enums.AudioStreamingState;
import com.ford.syncV4.proxy.rpc.enums.HMILevel;
import com.ford.syncV4.proxy.rpc.enums.SystemContext;

public class OnHMIStatus extends RPCNotification {

    public OnHMIStatus() {
        super("OnHMIStatus");
    }

    public HMILevel getHmiLevel() {
        return (HMILevel) getParameters("hmiLevel");
    }

    public void setHmiLevel(HMILevel hmiLevel) {
        setParameters("hmiLevel", hmiLevel);
    }

    public AudioStreamingState getAudioStreamingState() {
        return (AudioStreamingState) getParameters("audioStreamingState");
    }

    public void setAudioStreamingState(AudioStreamingState audioStreamingState) {
        setParameters("audioStreamingState", audioStreamingState);
    }

    public SystemContext getSystemContext() {
        return (SystemContext) getParameters("systemContext");
    }

    public void setSystemContext(SystemContext systemContext) {
        setParameters("systemContext", systemContext);
    }

    public Boolean getFirstRun() {
        return Boolean.TRUE.equals(getParameters("firstRun"));
    }

    public void setFirstRun(Boolean firstRun) {
        setParameters("firstRun", firstRun);
    }
}
