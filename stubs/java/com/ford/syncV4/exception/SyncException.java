/*
 * Stand-in for com.ford.syncV4.exception.SyncException of the Ford SYNC AppLink SDK (no registry serves the SDK; see
 * com.ford.syncV4.proxy.SyncProxyALM): the exception of a failed proxy call, with its cause.
 */
package com.ford.syncV4.exception;

public class SyncException extends Exception {

    private final SyncExceptionCause cause;

    public SyncException(String message, SyncExceptionCause cause) {
        super(message);
        this.cause = cause;
    }

    public SyncExceptionCause getSyncExceptionCause() {
        return cause;
    }
}
