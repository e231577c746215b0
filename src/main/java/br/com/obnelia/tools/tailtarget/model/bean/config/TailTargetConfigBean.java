package br.com.obnelia.tools.tailtarget.model.bean.config;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

/**
 * Configuração da Tail Target:
 *
 * "tailtarget": { "enabled": false, "bt-enabled": true, "bt-url": "..." }
 *
 * "enabled" liga o SDK da Tail ({@link br.com.obnelia.tools.tailtarget.UOLTailTargetManager});
 * "bt-enabled" e "bt-url", o envio dos dados do aplicativo ({@link br.com.obnelia.tools.tailtarget.UOLBTManager}).
 */
public class TailTargetConfigBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean mEnabled;
    private boolean mBtEnabled;
    private String mBtUrl;

    public boolean isEnabled() {
        return mEnabled;
    }

    @JsonSetter("enabled")
    public void setEnabled(final boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isBtEnabled() {
        return mBtEnabled;
    }

    @JsonSetter("bt-enabled")
    public void setBtEnabled(final boolean btEnabled) {
        mBtEnabled = btEnabled;
    }

    public String getBtUrl() {
        return mBtUrl;
    }

    @JsonSetter("bt-url")
    public void setBtUrl(final String btUrl) {
        mBtUrl = btUrl;
    }
}
