/*
 * Raw request body and its content type; AbstractUOLRequest sends it only for POST and only when
 * the value is non-blank.
 */
package br.com.obnelia.tools.communication.request;

public class UOLBodyRequest {
    public String mValue;
    public String mContentType;

    public String getContentType() {
        return mContentType;
    }

    public String getValue() {
        return mValue;
    }

    public void setContentTypeBody(String contentType) {
        mContentType = contentType;
    }

    public void setValue(String value) {
        mValue = value;
    }
}
