/*
 * Models a user profile JSON object whose "company", "individual" and "user" keys hold nested
 * objects, each read into its own bean through the annotated setters and written back through the
 * getters.
 */
package br.com.obnelia.tools.sociallogin.model.bean.login;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;

public class UserProfileBean {

    /**
     * Any of the three parts missing from the JSON stays null, so reading a nested name needs a
     * null check first.
     */
    public CompanyBean mCompany;

    public IndividualBean mIndividual;

    public UserBean mUser;

    @JsonGetter("company")
    public CompanyBean getCompany() {
        return mCompany;
    }

    @JsonGetter("individual")
    public IndividualBean getIndividual() {
        return mIndividual;
    }

    @JsonGetter("user")
    public UserBean getUser() {
        return mUser;
    }

    @JsonSetter("company")
    public void setCompany(CompanyBean company) {
        this.mCompany = company;
    }

    @JsonSetter("individual")
    public void setIndividual(IndividualBean individual) {
        this.mIndividual = individual;
    }

    @JsonSetter("user")
    public void setUser(UserBean user) {
        this.mUser = user;
    }
}
