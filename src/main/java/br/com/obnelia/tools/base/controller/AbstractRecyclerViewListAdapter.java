package br.com.obnelia.tools.base.controller;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adapter de {@link RecyclerView} sobre uma lista de itens. Subclasses create and bind the view
 * holders and read their items through {@link #getItem(int)}.
 * <p>
 * The list is guarded by a lock, so {@link #getItemCount()} never sees it half-filled while
 * {@link #setItems(List)} replaces it. Replacing the items does not notify the RecyclerView: the
 * caller calls notifyDataSetChanged (or a finer notify) afterwards.
 *
 * @param <T>  tipo dos itens.
 * @param <VH> tipo do view holder.
 */
public abstract class AbstractRecyclerViewListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final List<T> mItems = new ArrayList<>();
    private final Object mItemsLock = new Object();

    @Override
    public int getItemCount() {
        synchronized (mItemsLock) {
            return mItems.size();
        }
    }

    /**
     * @param position posição do item na lista.
     * @return o item, ou {@code null} quando a posição está fora da lista.
     */
    public T getItem(final int position) {
        synchronized (mItemsLock) {
            return position >= 0 && position < mItems.size() ? mItems.get(position) : null;
        }
    }

    /**
     * @return a read-only view of the current items; a later {@link #setItems(List)} shows
     * through it.
     */
    public List<T> getItems() {
        return Collections.unmodifiableList(mItems);
    }

    /**
     * Replaces every item by a copy of the given list; {@code null} leaves the adapter empty. The
     * copy is taken before the list is cleared, so passing {@link #getItems()} back keeps the
     * items.
     *
     * @param items os novos itens.
     */
    public void setItems(final List<T> items) {
        final List<T> newItems = items == null ? Collections.<T>emptyList() : new ArrayList<>(items);
        synchronized (mItemsLock) {
            mItems.clear();
            mItems.addAll(newItems);
        }
    }

    public boolean isEmpty() {
        synchronized (mItemsLock) {
            return mItems.isEmpty();
        }
    }
}
