// Stand-in for com.smartdevicelink.proxy.RPCRequest of SmartDeviceLink 4.x (sdl_android, com.smartdevicelink), which
// no registry serves here: a request the app sends to the head unit, by function name ("Show", "Speak", "AddCommand",
// ...), correlation id and named parameters (the names of the SDL RPC spec: mainField1, softButtons, cmdID, ...).
package com.smartdevicelink.proxy;

import java.util.HashMap;
import java.util.Map;

public class RPCRequest {

    private final String mFunctionName;
    private final Map<String, Object> mParameters = new HashMap<>();
    private Integer mCorrelationID;

    public RPCRequest(String functionName) {
        mFunctionName = functionName;
    }

    public String getFunctionName() {
        return mFunctionName;
    }

    public Integer getCorrelationID() {
        return mCorrelationID;
    }

    public void setCorrelationID(Integer correlationID) {
        mCorrelationID = correlationID;
    }

    public Object getParameters(String name) {
        return mParameters.get(name);
    }

    public void setParameters(String name, Object value) {
        mParameters.put(name, value);
    }

    @Override
    public String toString() {
        return mFunctionName + mParameters;
    }
}
