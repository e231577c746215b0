package br.com.obnelia.tools.nfvb.view.viewholder;

import android.view.View;

/**
 * Highlight card of a news item.
 */
public class HighlightViewHolder extends NFVBViewHolder {

    public HighlightViewHolder(View itemView, NFVBViewHolderInterface viewHolderInterface) {
        super(itemView, viewHolderInterface);
    }
}
