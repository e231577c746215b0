/*
 * Stand-in for android-plist-parser (com.longevitysoft.android.xml.plist, not served by any registry): a plist value.
 */
package com.longevitysoft.android.xml.plist.domain;

public class PListObject {

    private final PListObjectType type;

    protected PListObject(PListObjectType type) {
        this.type = type;
    }

    public PListObjectType getType() {
        return type;
    }
}
