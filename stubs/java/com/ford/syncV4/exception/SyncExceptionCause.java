/*
 * Stand-in for com.ford.syncV4.exception.SyncExceptionCause of the Ford SYNC AppLink SDK: the causes the app tells
 * apart when the proxy closes.
 */
package com.ford.syncV4.exception;

public enum SyncExceptionCause {
    SYNC_PROXY_CYCLED,
    BLUETOOTH_DISABLED
}
