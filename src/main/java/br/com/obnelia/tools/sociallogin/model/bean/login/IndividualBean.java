/*
 * Maps the "firstName" and "lastName" JSON keys to and from the two name fields through Jackson
 * getter and setter annotations, for the individual part of a user profile; a missing key leaves
 * its field null.
 */
package br.com.obnelia.tools.sociallogin.model.bean.login;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;

public class IndividualBean {

    public String mFirstName;

    public String mLastName;

    @JsonGetter("firstName")
    public String getFirstName() {
        return mFirstName;
    }

    @JsonGetter("lastName")
    public String getLastName() {
        return mLastName;
    }

    @JsonSetter("firstName")
    public void setFirstName(String firstName) {
        this.mFirstName = firstName;
    }

    @JsonSetter("lastName")
    public void setLastName(String lastName) {
        this.mLastName = lastName;
    }
}
