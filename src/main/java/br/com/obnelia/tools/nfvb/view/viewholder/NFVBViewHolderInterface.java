package br.com.obnelia.tools.nfvb.view.viewholder;

import br.com.obnelia.tools.nfvb.model.bean.BlogPostItemBean;
import br.com.obnelia.tools.nfvb.model.bean.NFVBItemBaseBean;

/**
 * Lets a screen customize the content cards: the header line and the blogger's name. A holder
 * without one shows the item's own header and the blogger's name as they are.
 */
public interface NFVBViewHolderInterface {

    void setupBloggerName(NFVBViewHolder holder, BlogPostItemBean blogPostItemBean);

    void showHeader(NFVBViewHolder holder, NFVBItemBaseBean nfvbItemBaseBean);
}
