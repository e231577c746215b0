/*
 * Holds one currency quote that Jackson reads from or writes to JSON, mapping the keys "name",
 * "percent-change" and "value" onto public fields through annotated accessors. It is Serializable
 * so it can be stored inside the Serializable StocksBean.
 */
package br.uol.noticias.model.bean.modules.stocks;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

public class CurrencyBean implements Serializable {

    public String mName;
    /**
     * Bound to the hyphenated "percent-change" key by the accessors, so renaming this field or its
     * methods leaves the JSON mapping unchanged.
     */
    public float mPercentChanged;
    public float mValue;

    @JsonGetter("name")
    public String getName() {
        return mName;
    }

    @JsonGetter("percent-change")
    public float getPercentChanged() {
        return mPercentChanged;
    }

    @JsonGetter("value")
    public float getValue() {
        return mValue;
    }

    @JsonSetter("name")
    public void setName(String value) {
        mName = value;
    }

    @JsonSetter("percent-change")
    public void setPercentChanged(float value) {
        mPercentChanged = value;
    }

    @JsonSetter("value")
    public void setValue(float value) {
        mValue = value;
    }

}
