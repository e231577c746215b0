package br.com.obnelia.tools.nfvb.model.bean;

/**
 * A metrics event: its name and one key/value pair.
 */
public class EventDataBean {

    public String mName;
    public String mKey;
    public String mValue;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        mValue = value;
    }
}
