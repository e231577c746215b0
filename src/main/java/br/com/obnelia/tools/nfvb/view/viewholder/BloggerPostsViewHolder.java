package br.com.obnelia.tools.nfvb.view.viewholder;

import android.view.View;
import android.widget.TextView;

import br.com.obnelia.tools.nfvb.R;
import br.com.obnelia.tools.nfvb.model.bean.AdapterItemBaseBean;
import br.com.obnelia.tools.nfvb.model.bean.blog.BloggerPostItemBean;

/**
 * A blogger's post in the blogger's list: its title; a click opens it through the adapter.
 */
public class BloggerPostsViewHolder extends BaseViewHolder {

    public final TextView mTitle;

    public BloggerPostsViewHolder(View itemView) {
        super(itemView);
        mTitle = itemView.findViewById(R.id.blogger_post_item_title);
        itemView.setOnClickListener(new ItemClickListener());
    }

    @Override
    public void bindData(AdapterItemBaseBean data) {
        if (data instanceof BloggerPostItemBean) {
            mTitle.setText(((BloggerPostItemBean) data).getTitle());
        }
    }
}
