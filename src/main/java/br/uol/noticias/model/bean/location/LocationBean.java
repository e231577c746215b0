/*
 * City and state pair read by Jackson from the keys "city" and "state". Getters return either the
 * raw values or the values passed through CityBO's normalize methods.
 */
package br.uol.noticias.model.bean.location;

import br.uol.noticias.model.business.modules.city.CityBO;

import com.fasterxml.jackson.annotation.JsonSetter;

public class LocationBean {

    public String mCity;

    public String mUf;

    public String getCity() {
        return mCity;
    }

    /**
     * Normalizes on every call; nothing is cached.
     */
    public String getNormalizedCity() {
        return CityBO.normalizeCity(mCity);
    }

    public String getNormalizedUf() {
        return CityBO.normalizeUf(mUf);
    }

    public String getUf() {
        return mUf;
    }

    @JsonSetter("city")
    public void setCity(final String city) {
        mCity = city;
    }

    @JsonSetter("state")
    public void setUf(final String uf) {
        mUf = uf;
    }
}
