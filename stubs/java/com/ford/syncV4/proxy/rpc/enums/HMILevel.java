/*
 * Stand-in for com.ford.syncV4.proxy.rpc.enums.HMILevel of the Ford SYNC AppLink SDK (see
 * com.ford.syncV4.proxy.SyncProxyALM): the app's level on the head unit's screen.
 */
package com.ford.syncV4.proxy.rpc.enums;

public enum HMILevel {
    HMI_FULL,
    HMI_LIMITED,
    HMI_BACKGROUND,
    HMI_NONE
}
