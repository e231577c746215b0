package br.com.obnelia.tools.sociallogin.model.bean;

import br.com.obnelia.tools.sociallogin.enums.SocialNetworkTypeEnum;

import java.io.Serializable;

/**
 * The signed-in user as a network gave it: name, picture address, e-mail, the network and the
 * drawable of its badge. LoginUOLBO keeps it in preferences as Jackson writes it through these
 * getters and reads it back through the setters.
 */
public class SocialNetworkBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mName;
    private String mUrl;
    private String mEmail;
    private SocialNetworkTypeEnum mType;
    private int mBadgeResId;

    public String getName() {
        return mName;
    }

    public void setName(final String name) {
        mName = name;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(final String url) {
        mUrl = url;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(final String email) {
        mEmail = email;
    }

    public SocialNetworkTypeEnum getType() {
        return mType;
    }

    public void setType(final SocialNetworkTypeEnum type) {
        mType = type;
    }

    public int getBadgeResId() {
        return mBadgeResId;
    }

    public void setBadgeResId(final int badgeResId) {
        mBadgeResId = badgeResId;
    }
}
