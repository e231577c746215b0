package br.com.obnelia.tools.nfvb.view.viewholder;

import android.view.View;

/**
 * Related item under a feed card; its divider stays as the layout has it.
 */
public class FeedRelatedViewHolder extends NFVBViewHolder {

    public FeedRelatedViewHolder(View itemView, NFVBViewHolderInterface viewHolderInterface) {
        super(itemView, viewHolderInterface);
    }
}
