/*
 * Stand-in for android-plist-parser (com.longevitysoft.android.xml.plist, not served by any registry): a plist
 * <array>.
 */
package com.longevitysoft.android.xml.plist.domain;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Array extends PListObject implements Iterable<PListObject> {

    private final List<PListObject> items = new ArrayList<PListObject>();

    public Array() {
        super(PListObjectType.ARRAY);
    }

    public boolean add(PListObject item) {
        return items.add(item);
    }

    @Override
    public Iterator<PListObject> iterator() {
        return items.iterator();
    }
}
