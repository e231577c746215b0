/*
 * Holds two separate lists of adapter items, a collapsed one and a full one. Callers fill or empty
 * each list through the add and clear methods, and read them through getters that return
 * unmodifiable views.
 */
package br.uol.noticias.model.bean.home;

import br.com.obnelia.tools.nfvb.model.bean.AdapterItemBaseBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeDataBean {

    public final List<AdapterItemBaseBean> mListCollapsed = new ArrayList<>();
    public final List<AdapterItemBaseBean> mListFull = new ArrayList<>();

    public void addAllToListCollapsed(final List<AdapterItemBaseBean> list) {
        mListCollapsed.addAll(list);
    }

    public void addAllToListFull(final List<AdapterItemBaseBean> list) {
        mListFull.addAll(list);
    }

    public void addToListCollapsed(final AdapterItemBaseBean item) {
        mListCollapsed.add(item);
    }

    public void addToListFull(final AdapterItemBaseBean item) {
        mListFull.add(item);
    }

    public void clearListCollapsed() {
        mListCollapsed.clear();
    }

    public void clearListFull() {
        mListFull.clear();
    }

    /**
     * The view shows later adds and clears on the backing list, but any write through the view
     * throws UnsupportedOperationException.
     */
    public List<AdapterItemBaseBean> getListCollapsed() {
        return Collections.unmodifiableList(mListCollapsed);
    }

    public List<AdapterItemBaseBean> getListFull() {
        return Collections.unmodifiableList(mListFull);
    }
}
