/*
 * Stand-in for com.ford.syncV4.proxy.rpc.enums.DriverDistractionState of the Ford SYNC AppLink SDK (see
 * com.ford.syncV4.proxy.SyncProxyALM): whether the driver distraction rules are in effect.
 */
package com.ford.syncV4.proxy.rpc.enums;

public enum DriverDistractionState {
    DD_ON,
    DD_OFF
}
