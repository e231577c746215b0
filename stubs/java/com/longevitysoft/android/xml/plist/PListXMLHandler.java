/*
 * Stand-in for android-plist-parser (com.longevitysoft.android.xml.plist, not served by any registry): holds the
 * document that PListXMLParser parsed.
 */
package com.longevitysoft.android.xml.plist;

import com.longevitysoft.android.xml.plist.domain.PList;

public class PListXMLHandler {

    private PList plist;

    public PList getPlist() {
        return plist;
    }

    void setPlist(PList plist) {
        this.plist = plist;
    }
}
