/*
 * Stand-in for com.ford.syncV4.proxy.rpc.enums.SoftButtonType of the Ford SYNC AppLink SDK (see
 * com.ford.syncV4.proxy.SyncProxyALM): the kind of a soft button (the app's buttons are text).
 */
package com.ford.syncV4.proxy.rpc.enums;

public enum SoftButtonType {
    SBT_TEXT
}
