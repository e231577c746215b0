/*
 * Holds the notification feed items read from the JSON "feed" key, kept as generic feed item
 * interfaces.
 */
package br.uol.noticias.model.bean.notifications;

import androidx.annotation.NonNull;

import br.com.obnelia.tools.nfvb.model.bean.NFVBItemInterface;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.ArrayList;
import java.util.List;

public class NotificationsDataBean {

    /**
     * The list is final and created once, so setItems replaces its contents in place, and a list
     * obtained earlier from getItems shows those changes.
     */
    public final List<NFVBItemInterface> mItems;

    public NotificationsDataBean() {
        mItems = new ArrayList<>();
    }

    @JsonGetter("feed")
    @NonNull
    public List<NFVBItemInterface> getItems() {
        return mItems;
    }

    @JsonSetter("feed")
    public void setItems(final List<NFVBItemInterface> items) {
        // Clearing first makes each call replace the items rather than append to them. Null
        // entries in the input are kept, unlike in SectionDataBean.
        mItems.clear();
        mItems.addAll(items);
    }

}
