/*
 * Holds the social-manager settings read from JSON: the enabled-networks object and six URLs, each
 * bound through a JsonSetter whose hyphenated key differs from the Java name.
 */
package br.com.obnelia.tools.sociallogin.model.bean.config;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

public class SocialManagerConfigBean implements Serializable {

    /**
     * Filled from "enabled-networks"; it stays null when that key is absent, and getEnabledNetwork
     * then returns null.
     */
    public NetworksMapConfigBean mNetworks;

    /**
     * This and the other URL fields stay null when their key is missing from the JSON.
     */
    public String mSignUpUrl;

    public String mTermsOfUseUrl;

    public String mUolAuthUrl;

    public String mUolLogoutUrl;

    public String mUolProfileUrl;

    public String mUolTokenUrl;

    public NetworksMapConfigBean getEnabledNetwork() {
        return mNetworks;
    }

    public String getSignUpUrl() {
        return mSignUpUrl;
    }

    public String getTermsOfUseUrl() {
        return mTermsOfUseUrl;
    }

    public String getUolAuthUrl() {
        return mUolAuthUrl;
    }

    public String getUolLogoutUrl() {
        return mUolLogoutUrl;
    }

    public String getUolProfileUrl() {
        return mUolProfileUrl;
    }

    public String getUolTokenUrl() {
        return mUolTokenUrl;
    }

    /**
     * Jackson calls this for the "enabled-networks" key, parsing the nested object into a
     * NetworksMapConfigBean whose any-setter collects each network flag.
     */
    @JsonSetter("enabled-networks")
    public void setEnabledNetwork(final NetworksMapConfigBean networks) {
        this.mNetworks = networks;
    }

    @JsonSetter("sign-up-url")
    public void setSignUpUrl(final String signUpUrl) {
        this.mSignUpUrl = signUpUrl;
    }

    @JsonSetter("terms-of-use-url")
    public void setTermsOfUseUrl(final String termsOfUseUrl) {
        this.mTermsOfUseUrl = termsOfUseUrl;
    }

    @JsonSetter("uol-auth-url")
    public void setUolAuthUrl(final String uolAuthUrl) {
        this.mUolAuthUrl = uolAuthUrl;
    }

    @JsonSetter("uol-logout-url")
    public void setUolLogoutUrl(final String uolLogoutUrl) {
        this.mUolLogoutUrl = uolLogoutUrl;
    }

    @JsonSetter("uol-profile-url")
    public void setUolProfileUrl(final String uolProfileUrl) {
        this.mUolProfileUrl = uolProfileUrl;
    }

    @JsonSetter("uol-token-url")
    public void setUolTokenUrl(final String uolTokenUrl) {
        this.mUolTokenUrl = uolTokenUrl;
    }
}
