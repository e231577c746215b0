package br.com.obnelia.tools.webview.model.bean.config;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's data that the browser hands to the pages, as JavaScript variables:
 *
 * "js-config": {
 *   "insert-app-info": true,
 *   "namespace-var": "window.uolApp",
 *   "app-info": {"fields": {"versao": "${app-version}", "android": "${platform-version}"}}
 * }
 */
public class JsConfigBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean mInsertAppInfo;
    private String mNamespaceVar;
    private AppInfoConfigBean mAppInfoConfigBean = new AppInfoConfigBean();

    public boolean getInsertAppInfo() {
        return mInsertAppInfo;
    }

    @JsonSetter("insert-app-info")
    public void setInsertAppInfo(final boolean insertAppInfo) {
        mInsertAppInfo = insertAppInfo;
    }

    public String getNamespaceVar() {
        return mNamespaceVar;
    }

    @JsonSetter("namespace-var")
    public void setNamespaceVar(final String namespaceVar) {
        mNamespaceVar = namespaceVar;
    }

    public AppInfoConfigBean getAppInfoConfigBean() {
        return mAppInfoConfigBean;
    }

    @JsonSetter("app-info")
    public void setAppInfoConfigBean(final AppInfoConfigBean appInfoConfigBean) {
        mAppInfoConfigBean = appInfoConfigBean;
    }

    /**
     * The variables, by name, with their values; ${app-version} and ${platform-version} are filled in.
     */
    public static class AppInfoConfigBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private Map<String, String> mFields = new LinkedHashMap<>();

        public Map<String, String> getFields() {
            return mFields;
        }

        @JsonSetter("fields")
        public void setFields(final Map<String, String> fields) {
            mFields = fields != null ? fields : new LinkedHashMap<String, String>();
        }
    }
}
