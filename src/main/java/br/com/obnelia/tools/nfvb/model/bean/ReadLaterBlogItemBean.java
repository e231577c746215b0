package br.com.obnelia.tools.nfvb.model.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row of a blog post saved to read later: it points at the post kept in the blog_post table.
 */
@DatabaseTable(tableName = "read_later_blog_item")
public class ReadLaterBlogItemBean {

    @DatabaseField(columnName = "id", canBeNull = false, id = true, unique = true)
    public int mDatabaseId;

    @DatabaseField(columnName = "blog_post", canBeNull = false, foreign = true, foreignAutoRefresh = true)
    public BlogPostItemBean mBlogItemBean;

    /**
     * ORMLite needs a no-argument constructor to build rows.
     */
    public ReadLaterBlogItemBean() {
    }

    public BlogPostItemBean getBlogItemBean() {
        return mBlogItemBean;
    }

    public void setBlogItemBean(final BlogPostItemBean pBlogItemBean) {
        mBlogItemBean = pBlogItemBean;
        // The row takes the post's own id, as the version 1 upgrade does when it moves the saved posts here.
        mDatabaseId = (int) pBlogItemBean.getDatabaseId();
    }
}
