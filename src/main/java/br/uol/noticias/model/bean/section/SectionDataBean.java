/*
 * Holds one page of a section feed: its items come from the JSON "feed" key and the id of the
 * following page from "next". Null entries are removed from the items as they are set.
 */
package br.uol.noticias.model.bean.section;

import androidx.annotation.NonNull;

import br.com.obnelia.tools.nfvb.model.bean.NFVBItemInterface;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SectionDataBean {

    /**
     * Stays null when the JSON has no "next" key.
     */
    public String mNextPageId;

    /**
     * Final and created once, so setItems changes this same list and every reference from getItems
     * sees the new contents.
     */
    public final List<NFVBItemInterface> mItems;

    public SectionDataBean() {
        mItems = new ArrayList<>();
    }

    @JsonGetter("feed")
    @NonNull
    public List<NFVBItemInterface> getItems() {
        return mItems;
    }

    @JsonGetter("next")
    public String getNext() {
        return mNextPageId;
    }

    @JsonSetter("feed")
    public void setItems(final List<NFVBItemInterface> items) {
        mItems.clear();
        mItems.addAll(items);
        // Removes every null entry, not only the first. For example, [a, null, b, null] becomes
        // [a, b], so the list holds no nulls after this setter runs.
        mItems.removeAll(Collections.singleton(null));
    }

    @JsonSetter("next")
    public void setNext(final String value) {
        mNextPageId = value;
    }

}
