/*
 * HTTP methods with the numeric ids passed to Volley's Request constructor.
 */
package br.com.obnelia.tools.communication.request;

public enum RequestMethod {
    GET(0),
    POST(1);

    public final int mRequestId;
    private RequestMethod(int requestId){
        mRequestId = requestId;
    }

    public int getRequestId(){
        return mRequestId;
    }
}
