package br.com.obnelia.tools.nfvb.model.bean;

import br.com.obnelia.tools.nfvb.model.business.blog.FavoriteBlogsManager;
import br.com.obnelia.tools.nfvb.model.enums.NFVBItemType;
import br.com.obnelia.tools.timeline.model.business.TargetGroupInterface;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Bean com dados dos posts do blog
 *
 */
@DatabaseTable (tableName = "blog_post")
public class BlogPostItemBean extends NFVBItemBaseBean implements TargetGroupInterface {

    // Shared with the foreign-key annotation below so that the column name is defined in one
    // place.
    public static final String BLOGGER_FOREING_KEY_COLUMN_NAME = "blogger";

    /**
     * Bean com informações do blogueiro - Nó json: blogger
     */
    @DatabaseField(
        columnDefinition = "integer references parent(id) on delete cascade",
        canBeNull = false,
        foreign = true,
        foreignAutoRefresh = true,
        columnName = BLOGGER_FOREING_KEY_COLUMN_NAME
    )
    public BloggerItemBean mBloggerItem;


    /**
     * Endereço web do post - Nó json: post-url
     */
    @DatabaseField(columnName = "post_url", canBeNull = false)
    public String mPostUrl;


    /**
     * URL usado para aplicações externas em formato Texto - Nó json: share-url
     */
    @DatabaseField(columnName = "share_url")
    public String mShareUrl;

    /**
     * Inicia instância
     */
    public BlogPostItemBean() {
        // The type is fixed here, so every post reports BLOG unless setNFVType overrides it.
        this.setNFVType(NFVBItemType.BLOG);
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        } else if ((obj == null) || (BlogPostItemBean.class != obj.getClass())) {
            return false;
        } else { // now we know obj is a non-null BlogPostItemBean
            BlogPostItemBean item = (BlogPostItemBean) obj;
            // Equality looks only at the post URL, the same field hashCode uses. Two posts with
            // one URL are equal even if their blogger or share URL differ.
            return new EqualsBuilder().append(this.mPostUrl, item.mPostUrl).isEquals();
        }
    }

    /**
     * Recupera instância com dados do blogueiro
     *
     * @return Instância com dados do blogueiro
     */
    @JsonGetter("blogger")
    public BloggerItemBean getBloggerItem () {
        return mBloggerItem;
    }

    /**
     * Recupera Id do item
     *
     * @return Id do item
     */
    @Override
    public long getItemId () {
        // This is the String hash of the post URL. It throws NullPointerException when no URL is
        // set, and different URLs can collide.
        return mPostUrl.hashCode();
    }

    /**
     * Recupera URL com acesso ao post
     *
     * @return URL com acesso ao post
     */
    @JsonGetter("post-url")
    public String getPostUrl () {
        return mPostUrl;
    }

    /**
     * Recupera URL para compartilhamento
     *
     * @return URL para compartilhamento
     */
    @JsonGetter("share-url")
    public String getShareUrl () {
        return mShareUrl;
    }

    /**
     * retornar lista de grupos para exibição
     *
     * @return -
     */
    @Override
    public List <String> getTargetGroups () {
        List <String> targetGroups = new ArrayList <>();
        String favoriteTagName = "favorite-blogger";
        // The favorite tag is added only when the blogger and its feed URL are present and the
        // manager reports that feed as a favorite. Otherwise the list is empty, never null.
        if (this.getBloggerItem() != null && this.getBloggerItem().getFeedUrl() != null &&
                FavoriteBlogsManager.getInstance().isFavoriteBlogger(this.getBloggerItem().getFeedUrl())) {
            targetGroups.add(favoriteTagName);
        }
        return targetGroups;
    }

    @Override
    public int hashCode () {
        // This must hash exactly the fields that equals compares.
        return new HashCodeBuilder(17, 37).append(mPostUrl).toHashCode();
    }

    /**
     * Define instância com dados do blogueiro
     *
     * @param pBloggerItem Instância com dados do blogueiro
     */
    @JsonSetter("blogger")
    public void setBloggerItem (final BloggerItemBean pBloggerItem) {
        mBloggerItem = pBloggerItem;
    }

    /**
     * Define URL com acesso ao post
     *
     * @param pPostUrl URL com acesso ao post
     */
    @JsonSetter("post-url")
    public void setPostUrl (final String pPostUrl) {
        mPostUrl = pPostUrl;
        // The database id is the URL's hash, so saving the same post again overwrites its row. A
        // null URL throws here after the field has already been assigned.
        this.setDatabaseId(mPostUrl.hashCode());
    }

    /**
     * Define URL para compartilhamento
     *
     * @param pShareUrl URL para compartilhamento
     */
    @JsonSetter("share-url")
    public void setShareUrl (final String pShareUrl) {
        mShareUrl = pShareUrl;
    }
}
