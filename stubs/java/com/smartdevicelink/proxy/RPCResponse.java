// Stand-in for com.smartdevicelink.proxy.RPCResponse of SmartDeviceLink 4.x (sdl_android, com.smartdevicelink), which
// no registry serves here: the head unit's answer to a request, with its success, result code and the request's
// correlation id.
package com.smartdevicelink.proxy;

import com.smartdevicelink.proxy.rpc.enums.Result;

public class RPCResponse {

    private Boolean mSuccess;
    private Result mResultCode;
    private Integer mCorrelationID;

    public Boolean getSuccess() {
        return mSuccess;
    }

    public void setSuccess(Boolean success) {
        mSuccess = success;
    }

    public Result getResultCode() {
        return mResultCode;
    }

    public void setResultCode(Result resultCode) {
        mResultCode = resultCode;
    }

    public Integer getCorrelationID() {
        return mCorrelationID;
    }

    public void setCorrelationID(Integer correlationID) {
        mCorrelationID = correlationID;
    }
}
