/*
 * Stand-in for android-plist-parser (com.longevitysoft.android.xml.plist, not served by any registry): a parsed plist
 * document.
 */
package com.longevitysoft.android.xml.plist.domain;

public class PList {

    private final PListObject rootElement;

    public PList(PListObject rootElement) {
        this.rootElement = rootElement;
    }

    public PListObject getRootElement() {
        return rootElement;
    }
}
