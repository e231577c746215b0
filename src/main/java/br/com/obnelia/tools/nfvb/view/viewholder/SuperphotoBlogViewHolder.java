package br.com.obnelia.tools.nfvb.view.viewholder;

import android.view.View;

/**
 * Superphoto card of a blog post.
 */
public class SuperphotoBlogViewHolder extends NFVBViewHolder {

    public SuperphotoBlogViewHolder(View itemView, NFVBViewHolderInterface viewHolderInterface) {
        super(itemView, viewHolderInterface);
    }
}
