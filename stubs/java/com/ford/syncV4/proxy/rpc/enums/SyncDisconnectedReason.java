/*
 * Stand-in for com.ford.syncV4.proxy.rpc.enums.SyncDisconnectedReason of the Ford SYNC AppLink SDK (see
 * com.ford.syncV4.proxy.SyncProxyALM): the app names it only as the type of the listener's onProxyClosed reason, and
 * this head unit never closes the proxy, so it has no value here.
 */
package com.ford.syncV4.proxy.rpc.enums;

public enum SyncDisconnectedReason {
}
