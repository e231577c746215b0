/*
 * Maps the JSON "tradeName" key to and from mTradeName through the Jackson getter and setter, for
 * the company part of a user profile.
 */
package br.com.obnelia.tools.sociallogin.model.bean.login;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;

public class CompanyBean {

    public String mTradeName;

    @JsonGetter("tradeName")
    public String getTradeName() {
        return mTradeName;
    }

    @JsonSetter("tradeName")
    public void setTradeName(String name) {
        this.mTradeName = name;
    }
}
