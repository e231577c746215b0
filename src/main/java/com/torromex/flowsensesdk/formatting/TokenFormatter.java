package com.torromex.flowsensesdk.formatting;

import com.torromex.flowsensesdk.forms.FormBuilder;

/**
 * The form that uploads a push token: the token and the platform it is for.
 */
public class TokenFormatter {

    public String format(String pushToken) {
        FormBuilder form = new FormBuilder();
        form.add("push_token", pushToken);
        return form.add("platform", "android");
    }
}
