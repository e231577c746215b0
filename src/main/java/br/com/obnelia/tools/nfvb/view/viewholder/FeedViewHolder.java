package br.com.obnelia.tools.nfvb.view.viewholder;

import android.view.View;

/**
 * Feed card of a news item.
 */
public class FeedViewHolder extends NFVBViewHolder {

    public FeedViewHolder(View itemView, NFVBViewHolderInterface viewHolderInterface) {
        super(itemView, viewHolderInterface);
    }
}
