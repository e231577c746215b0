package br.com.obnelia.tools.nfvb.view.viewholder;

import android.view.View;

/**
 * Highlight card of a blog post.
 */
public class HighlightBlogViewHolder extends NFVBViewHolder {

    public HighlightBlogViewHolder(View itemView, NFVBViewHolderInterface viewHolderInterface) {
        super(itemView, viewHolderInterface);
    }
}
