/*
 * Stand-in for android-plist-parser (com.longevitysoft.android.xml.plist, not served by any registry): the kinds of
 * plist values, for UolService's remote configuration.
 */
package com.longevitysoft.android.xml.plist.domain;

public enum PListObjectType {
    DICT, ARRAY, STRING, TRUE, FALSE, INTEGER, REAL, DATE, DATA
}
