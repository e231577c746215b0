/*
 * Adds an edit mode with item selection to the shared adapter, keeping the selection as a set of
 * item ids rather than positions. Each bind shows or hides the row checkbox and ticks it from that
 * set. None of the setters notifies the adapter, so callers must refresh the rows themselves.
 */
package br.com.obnelia.tools.nfvb.controller.readlater;

import br.com.obnelia.tools.nfvb.controller.NFVBAdapter;
import br.com.obnelia.tools.nfvb.model.bean.AdapterItemBaseBean;
import br.com.obnelia.tools.nfvb.view.viewholder.BaseViewHolder;
import br.com.obnelia.tools.nfvb.view.viewholder.NFVBViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ReadLaterAdapter extends NFVBAdapter {

    public final Set<Long> mSelectedIds;

    public boolean mEditMode;

    public ReadLaterAdapter() {
        super();

        this.mSelectedIds = new HashSet<>();
    }

    public void setInEditMode(boolean editMode) {
        this.mEditMode = editMode;
    }

    /**
     * Walks the current items in order, so the result keeps list order and leaves out selected ids
     * whose items are no longer listed.
     */
    public List<AdapterItemBaseBean> getSelectedItems() {
        List<AdapterItemBaseBean> items = new ArrayList<>();

        for (AdapterItemBaseBean item : this.getItems()) {
            if (this.mSelectedIds.contains(item.getId())) {
                items.add(item);
            }
        }

        return items;
    }

    /**
     * Works only if the inherited getItemId yields the same value that setItemSelected stored from
     * the bean's getId().
     */
    public boolean isItemSelected(int position) {
        long id = this.getItemId(position);

        return this.mSelectedIds.contains(id);
    }

    public void setItemSelected(int position, boolean selected) {
        AdapterItemBaseBean item = this.getItem(position);

        if (selected) {
            this.mSelectedIds.add(item.getId());
        } else {
            this.mSelectedIds.remove(item.getId());
        }
    }

    public void clearSelectedItems() {
        this.mSelectedIds.clear();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        NFVBViewHolder viewHolder = (NFVBViewHolder) holder;

        viewHolder.toggleCheckboxVisibility(this.mEditMode);
        viewHolder.toggleCheckboxCheck(this.isItemSelected(position));
    }
}
