/*
 * Maps the JSON "login" key to and from mLogin through the Jackson getter and setter annotations.
 */
package br.com.obnelia.tools.sociallogin.model.bean.login;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;

public class UserBean {

    public String mLogin;

    @JsonGetter("login")
    public String getLogin() {
        return mLogin;
    }

    @JsonSetter("login")
    public void setLogin(String login) {
        this.mLogin = login;
    }
}
