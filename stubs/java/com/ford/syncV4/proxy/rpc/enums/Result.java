/*
 * Stand-in for com.ford.syncV4.proxy.rpc.enums.Result of the Ford SYNC AppLink SDK (see
 * com.ford.syncV4.proxy.SyncProxyALM): a response's result (the ones the app names).
 */
package com.ford.syncV4.proxy.rpc.enums;

public enum Result {
    SUCCESS,
    ABORTED
}
