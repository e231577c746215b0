/*
 * Stand-in for com.ford.syncV4.proxy.rpc.enums.SystemContext of the Ford SYNC AppLink SDK (see
 * com.ford.syncV4.proxy.SyncProxyALM): what the head unit is showing (the contexts the app handles).
 */
package com.ford.syncV4.proxy.rpc.enums;

public enum SystemContext {
    SYSCTXT_MAIN,
    SYSCTXT_VRSESSION,
    SYSCTXT_MENU
}
