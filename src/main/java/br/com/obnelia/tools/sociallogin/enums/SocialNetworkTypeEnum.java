/*
 * Defines the three social network types, each holding a lowercase text name that getName returns,
 * such as "google" for GOOGLE.
 */
package br.com.obnelia.tools.sociallogin.enums;

import java.io.Serializable;

public enum SocialNetworkTypeEnum implements Serializable {

    FACEBOOK("facebook"),
    GOOGLE("google"),
    UOL("uol");

    public final String mName;

    SocialNetworkTypeEnum(final String itemName) {
        this.mName = itemName;
    }

    /**
     * Retorna o nome para o tipo
     *
     * @return nome
     */
    public String getName() {
        return mName;
    }
}
