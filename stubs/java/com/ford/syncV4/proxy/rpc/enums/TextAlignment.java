/*
 * Stand-in for com.ford.syncV4.proxy.rpc.enums.TextAlignment of the Ford SYNC AppLink SDK (see
 * com.ford.syncV4.proxy.SyncProxyALM): the alignment of the texts Show puts on screen (the ones the app names).
 */
package com.ford.syncV4.proxy.rpc.enums;

public enum TextAlignment {
    CENTERED,
    LEFT_ALIGNED
}
