package br.com.obnelia.tools.nfvb.view.viewholder;

import android.view.View;

/**
 * Headline card of a blog post.
 */
public class HeadlineBlogViewHolder extends NFVBViewHolder {

    public HeadlineBlogViewHolder(View itemView, NFVBViewHolderInterface viewHolderInterface) {
        super(itemView, viewHolderInterface);
    }
}
