/*
 * A string key and value used as request parameters, whose identity rests on the key alone.
 */
package br.com.obnelia.tools.communication.request;

import java.io.Serializable;

import org.apache.commons.lang3.builder.CompareToBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class KeyValuePair implements Serializable, Comparable<KeyValuePair> {
    public static final long serialVersionUID = -1L;

    public String mKey;
    public String mValue;

    public KeyValuePair() {}

    public KeyValuePair(String key, String value) {
        mKey = key;
        mValue = value;
    }

    /**
     * Values are ignored: (a,1) equals (a,2), so a set of pairs keeps one entry per key.
     */
    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;
        if (obj instanceof KeyValuePair) {
            isEqual = new EqualsBuilder().append(mKey, ((KeyValuePair) obj).mKey).isEquals();
        }

        return isEqual;
    }

    public String getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }

    @Override
    public int hashCode() {
        // Hashes the key only, matching equals.
        return new HashCodeBuilder(673, 17).append(mKey).build();
    }

    public void setKey(String key) {
        mKey = key;
    }

    public void setValue(String value) {
        mValue = value;
    }

    @Override
    public int compareTo(KeyValuePair another) {
        // Orders by key through CompareToBuilder, null keys first; this pair counts as greater
        // than a null argument.
        return another != null ? new CompareToBuilder().append(mKey, another.mKey).toComparison() : 1;
    }
}
