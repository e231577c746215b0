/*
 * Stand-in for com.ford.syncV4.proxy.rpc.enums.AudioStreamingState of the Ford SYNC AppLink SDK (see
 * com.ford.syncV4.proxy.SyncProxyALM): whether the app's audio is heard (the states the app handles).
 */
package com.ford.syncV4.proxy.rpc.enums;

public enum AudioStreamingState {
    AUDIBLE,
    NOT_AUDIBLE
}
