package br.com.obnelia.tools.nfvb.view.viewholder;

import android.view.View;

/**
 * Feed card of a blog post.
 */
public class BlogViewHolder extends NFVBViewHolder {

    public BlogViewHolder(View itemView, NFVBViewHolderInterface viewHolderInterface) {
        super(itemView, viewHolderInterface);
    }
}
