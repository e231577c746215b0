/*
 * Stand-in for android-plist-parser (com.longevitysoft.android.xml.plist, not served by any registry): a plist
 * <string>. This stand-in also keeps <true/>, <false/>, <integer>, <real>, <date> and <data> values as their text,
 * with their own type.
 */
package com.longevitysoft.android.xml.plist.domain;

public class String extends PListObject {

    private final java.lang.String value;

    public String(PListObjectType type, java.lang.String value) {
        super(type);
        this.value = value;
    }

    public java.lang.String getValue() {
        return value;
    }
}
