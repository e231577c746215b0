/*
 * Stand-in for com.ford.syncV4.proxy.rpc.enums.SpeechCapabilities of the Ford SYNC AppLink SDK (see
 * com.ford.syncV4.proxy.SyncProxyALM): the kind of a speech chunk (the app's are text).
 */
package com.ford.syncV4.proxy.rpc.enums;

public enum SpeechCapabilities {
    TEXT
}
