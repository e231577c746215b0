/*
 * Persists one blog post for the notifications feed as an ORMLite row, with an update timestamp.
 * The row id comes from the post's URL hash, set only through setBlogItemBean. Equality and hash
 * code follow the wrapped post alone.
 */
package br.com.obnelia.tools.nfvb.model.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Bean com dados dos posts do blog do notifications-feed
 *
 */
@DatabaseTable(tableName = "notifications_feed_blog_item")
public class NotificationsFeedBlogItemBean {

    @DatabaseField(columnName = "id", canBeNull = false, id = true, unique = true)
    public int mDatabaseId;

    /**
     * The post is stored with ORMLite's SERIALIZABLE data type. This relies on BlogPostItemBean
     * being Serializable through its base class.
     */
    @DatabaseField(
            columnName = "blog_post",
            canBeNull = false,
            foreign = true,
            dataType = DataType.SERIALIZABLE,
            foreignAutoRefresh = true
    )
    public BlogPostItemBean mBlogItemBean;

    @DatabaseField(columnName = "update_date", canBeNull = false)
    public long mUpdateDate;

    public NotificationsFeedBlogItemBean() {
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        } else if ((obj == null) || (NotificationsFeedBlogItemBean.class != obj.getClass())) {
            return false;
        } else { // now we know obj is a non-null NotificationsFeedBlogItemBean
            final NotificationsFeedBlogItemBean item = (NotificationsFeedBlogItemBean) obj;
            // Delegates to BlogPostItemBean.equals, which compares post URLs, so two rows for the
            // same URL are equal even when their update dates differ.
            return new EqualsBuilder().append(this.mBlogItemBean, item.mBlogItemBean).isEquals();
        }
    }

    @JsonIgnore
    public BlogPostItemBean getBlogItemBean() {
        return mBlogItemBean;
    }

    public int getDatabaseId() {
        return mDatabaseId;
    }

    @JsonIgnore
    public long getUpdateDate() {
        return mUpdateDate;
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37).append(mBlogItemBean).toHashCode();
    }

    public void setBlogItemBean(final BlogPostItemBean pBlogItemBean) {
        mBlogItemBean = pBlogItemBean;
        // Uses the same post URL hash that BlogPostItemBean.setPostUrl assigns as the post's own
        // database id. A null bean or null URL throws NullPointerException here.
        this.mDatabaseId = mBlogItemBean.getPostUrl().hashCode();
    }

    public void setUpdateDate(final long pUpdateDate) {
        mUpdateDate = pUpdateDate;
    }
}
