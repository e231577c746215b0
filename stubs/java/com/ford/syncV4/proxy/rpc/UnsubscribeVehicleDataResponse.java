/*
 * Stand-in for com.ford.syncV4.proxy.rpc.UnsubscribeVehicleDataResponse of the Ford SYNC AppLink SDK (see SyncProxyALM): a type the app's
 * listener names; the app sends no request this answers, so this head unit never sends it.
 */
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.RPCResponse;

public class UnsubscribeVehicleDataResponse extends RPCResponse {

    public UnsubscribeVehicleDataResponse() {
        super("UnsubscribeVehicleData");
    }
}
