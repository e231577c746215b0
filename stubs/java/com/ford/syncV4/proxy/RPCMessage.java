/*
 * Stand-in for com.ford.syncV4.proxy.RPCMessage of the Ford SYNC AppLink SDK (see SyncProxyALM): a message between
 * the app and the head unit, a function name with named parameters.
 */
package com.ford.syncV4.proxy;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Hashtable;
import java.util.Map;

public class RPCMessage {

    private final String functionName;
    private final Hashtable<String, Object> parameters = new Hashtable<>();

    protected RPCMessage(String functionName) {
        this.functionName = functionName;
    }

    public String getFunctionName() {
        return functionName;
    }

    public Object getParameters(String name) {
        return parameters.get(name);
    }

    /** A null value removes the parameter. */
    public void setParameters(String name, Object value) {
        if (value == null) {
            parameters.remove(name);
        } else {
            parameters.put(name, value);
        }
    }

    /** The function name and the parameters (enum values by name). */
    public JSONObject serializeJSON() throws JSONException {
        JSONObject params = new JSONObject();
        for (Map.Entry<String, Object> p : parameters.entrySet()) {
            Object v = p.getValue();
            params.put(p.getKey(), v instanceof Enum ? v.toString() : v);
        }
        return new JSONObject().put("name", functionName).put("parameters", params);
    }
}
