/*
 * Holds one stock index quote that Jackson reads from or writes to JSON, using the keys "name",
 * "percent-change" and "points". It has the same layout as CurrencyBean, except that the index
 * level is a point count instead of a value.
 */
package br.uol.noticias.model.bean.modules.stocks;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

public class StockIndexBean implements Serializable {

    public String mName;
    public float mPercentChanged;
    /**
     * Filled from the "points" key. A float keeps about seven significant digits, so large index
     * levels lose their lower digits.
     */
    public float mPoints;

    @JsonGetter("name")
    public String getName() {
        return mName;
    }

    @JsonGetter("percent-change")
    public float getPercentChanged() {
        return mPercentChanged;
    }

    @JsonGetter("points")
    public float getPoints() {
        return mPoints;
    }

    @JsonSetter("name")
    public void setName(String value) {
        mName = value;
    }

    @JsonSetter("percent-change")
    public void setPercentChanged(float value) {
        mPercentChanged = value;
    }

    @JsonSetter("points")
    public void setPoints(float value) {
        mPoints = value;
    }

}
