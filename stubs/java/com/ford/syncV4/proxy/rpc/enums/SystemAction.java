/*
 * Stand-in for com.ford.syncV4.proxy.rpc.enums.SystemAction of the Ford SYNC AppLink SDK (see
 * com.ford.syncV4.proxy.SyncProxyALM): what a soft button does besides telling the app (the app's do nothing more).
 */
package com.ford.syncV4.proxy.rpc.enums;

public enum SystemAction {
    DEFAULT_ACTION
}
