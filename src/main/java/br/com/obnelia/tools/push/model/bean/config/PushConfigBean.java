package br.com.obnelia.tools.push.model.bean.config;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

/**
 * Config do push:
 *
 * "push": {
 *   "enabled": true,
 *   "push-id": "60",
 *   "registration-url": "https://.../register",
 *   "show-push-with-app-open": true,
 *   "easter-egg-enabled": false
 * }
 *
 * Without the section push stays disabled, and pushes are shown even with the app open.
 */
public class PushConfigBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean mEnabled;

    /**
     * Id do app no serviço de push.
     */
    private String mPushId;

    /**
     * Endereço do serviço que registra o token do dispositivo e as suas tags.
     */
    private String mRegistrationUrl;

    private boolean mShowPushWithAppOpen = true;

    /**
     * Libera o diálogo que mostra o token (dez toques no título da tela de notificações).
     */
    private boolean mEasterEggEnabled;

    public boolean isEnabled() {
        return mEnabled;
    }

    @JsonSetter("enabled")
    public void setEnabled(final boolean enabled) {
        mEnabled = enabled;
    }

    public String getPushId() {
        return mPushId;
    }

    @JsonSetter("push-id")
    public void setPushId(final String pushId) {
        mPushId = pushId;
    }

    public String getRegistrationUrl() {
        return mRegistrationUrl;
    }

    @JsonSetter("registration-url")
    public void setRegistrationUrl(final String registrationUrl) {
        mRegistrationUrl = registrationUrl;
    }

    public boolean getShowPushWithAppOpen() {
        return mShowPushWithAppOpen;
    }

    @JsonSetter("show-push-with-app-open")
    public void setShowPushWithAppOpen(final boolean showPushWithAppOpen) {
        mShowPushWithAppOpen = showPushWithAppOpen;
    }

    public boolean isEasterEggEnabled() {
        return mEasterEggEnabled;
    }

    @JsonSetter("easter-egg-enabled")
    public void setEasterEggEnabled(final boolean easterEggEnabled) {
        mEasterEggEnabled = easterEggEnabled;
    }
}
