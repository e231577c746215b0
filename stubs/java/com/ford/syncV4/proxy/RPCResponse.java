/*
 * Stand-in for com.ford.syncV4.proxy.RPCResponse of the Ford SYNC AppLink SDK (see SyncProxyALM): the head unit's
 * answer to a request, with its correlation id and result.
 */
package com.ford.syncV4.proxy;

import com.ford.syncV4.proxy.rpc.enums.Result;

public class RPCResponse extends RPCMessage {

    protected RPCResponse(String functionName) {
        super(functionName);
    }

    public Integer getCorrelationID() {
        return (Integer) getParameters("correlationID");
    }

    public void setCorrelationID(Integer correlationID) {
        setParameters("correlationID", correlationID);
    }

    public Boolean getSuccess() {
        return (Boolean) getParameters("success");
    }

    public void setSuccess(Boolean success) {
        setParameters("success", success);
    }

    public Result getResultCode() {
        return (Result) getParameters("resultCode");
    }

    public void setResultCode(Result resultCode) {
        setParameters("resultCode", resultCode);
    }
}
