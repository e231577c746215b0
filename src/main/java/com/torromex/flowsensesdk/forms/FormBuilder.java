package com.torromex.flowsensesdk.forms;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds a form body (application/x-www-form-urlencoded) for the Torromex server: each add appends a field and
 * returns the form built so far.
 */
public class FormBuilder {

    private final StringBuilder mForm = new StringBuilder();

    public String add(String name, String value) {
        if (mForm.length() > 0) {
            mForm.append('&');
        }
        mForm.append(encode(name)).append('=').append(encode(value == null ? "" : value));
        return mForm.toString();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
