/*
 * Stand-in for android-plist-parser (com.longevitysoft.android.xml.plist, not served by any registry): a plist
 * <dict>, its keys in document order.
 */
package com.longevitysoft.android.xml.plist.domain;

import java.util.LinkedHashMap;
import java.util.Map;

public class Dict extends PListObject {

    private final Map<java.lang.String, PListObject> configMap = new LinkedHashMap<java.lang.String, PListObject>();

    public Dict() {
        super(PListObjectType.DICT);
    }

    public Map<java.lang.String, PListObject> getConfigMap() {
        return configMap;
    }

    /**
     * The value of the key, null when absent.
     */
    public PListObject getConfigurationObject(java.lang.String key) {
        return configMap.get(key);
    }

    /**
     * The string value of the key, null when absent (a value of another kind fails the cast).
     */
    public String getConfiguration(java.lang.String key) {
        return (String) configMap.get(key);
    }
}
