package br.com.obnelia.tools.webview.model.bean.config;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

/**
 * The "webview" section of the config: {"force-allow-all-cookies": false, "js-config": {see JsConfigBean}}.
 * force-allow-all-cookies: the browser accepts third-party cookies.
 */
public class WebviewConfigBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean mForceAllowAllCookiesEnabled;
    private JsConfigBean mJsConfig = new JsConfigBean();

    public boolean isForceAllowAllCookiesEnabled() {
        return mForceAllowAllCookiesEnabled;
    }

    @JsonSetter("force-allow-all-cookies")
    public void setForceAllowAllCookiesEnabled(final boolean forceAllowAllCookiesEnabled) {
        mForceAllowAllCookiesEnabled = forceAllowAllCookiesEnabled;
    }

    public JsConfigBean getJsConfig() {
        return mJsConfig;
    }

    @JsonSetter("js-config")
    public void setJsConfig(final JsConfigBean jsConfig) {
        mJsConfig = jsConfig != null ? jsConfig : new JsConfigBean();
    }
}
