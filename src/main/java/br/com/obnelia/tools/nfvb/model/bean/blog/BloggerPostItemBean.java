package br.com.obnelia.tools.nfvb.model.bean.blog;

import br.com.obnelia.tools.nfvb.model.bean.AdapterItemBaseBean;

/**
 * A post in a blogger's list of posts.
 */
public class BloggerPostItemBean implements AdapterItemBaseBean {

    public final long mId;
    public final String mTitle;

    public BloggerPostItemBean(long id, String title) {
        mId = id;
        mTitle = title;
    }

    @Override
    public long getId() {
        return mId;
    }

    @Override
    public long getHeaderId() {
        return mId;
    }

    @Override
    public int getSpacingMargin() {
        return 0;
    }

    public String getTitle() {
        return mTitle;
    }
}
