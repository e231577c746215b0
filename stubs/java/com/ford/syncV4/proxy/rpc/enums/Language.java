/*
 * Stand-in for com.ford.syncV4.proxy.rpc.enums.Language of the Ford SYNC AppLink SDK (see
 * com.ford.syncV4.proxy.SyncProxyALM): the language the app asks the head unit for (only the one the app names).
 */
package com.ford.syncV4.proxy.rpc.enums;

public enum Language {
    PT_BR
}
