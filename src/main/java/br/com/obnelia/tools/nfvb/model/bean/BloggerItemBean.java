package br.com.obnelia.tools.nfvb.model.bean;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Bean com dados do blogueiro
 *
 */
@DatabaseTable(tableName = "blogger")
public class BloggerItemBean implements Serializable {

    /**
     * Icone do blogueiro - Nó json: icon
     */
    public String mIconUrl;
    /**
     * ID do Blogger, derivado do nó json: feed-url
     */
    @DatabaseField(columnName = "id", canBeNull = false, id = true, unique = true)
    public int mId;
    /**
     * URL com feed de posts - Nó json: feed-url
     */
    @DatabaseField(columnName = "feed_url", canBeNull = false)
    public String mFeedUrl;
    /**
     * Nome do blogueiro - Nó json: name
     */
    @DatabaseField(columnName = "name", canBeNull = false)
    public String mName;

    /**
     * Retorna URL com feed de posts
     *
     * @return URL com feed de posts
     */
    @JsonGetter("feed-url")
    public String getFeedUrl() {
        return mFeedUrl;
    }

    /**
     * Retorna URL para ícone
     *
     * @return URL para ícone
     */
    @JsonGetter("icon")
    public String getIconUrl() {
        return mIconUrl;
    }

    /**
     * Retorna ID do blogueiro
     *
     * @return ID do blogueiro
     */
    @JsonIgnore
    public int getId() {
        return mId;
    }

    /**
     * Retorna o nome do blogueiro
     *
     * @return nome do blogueiro
     */
    @JsonGetter("name")
    public String getName() {
        return mName;
    }

    /**
     * Define URL para busca de notícias
     *
     * @param pFeedUrl URL para busca de notícias
     */
    @JsonSetter("feed-url")
    public void setFeedUrl(String pFeedUrl) {
        mFeedUrl = pFeedUrl;
        // The primary key is the feed URL's String hash, and posts reference it as a foreign key.
        // A null URL throws NullPointerException after mFeedUrl has already been set. Changing how
        // the id is derived changes every stored key.
        mId = pFeedUrl.hashCode();
    }

    /**
     * Define URL para ícone
     *
     * @param pIconUrl URL para ícone
     */
    @JsonSetter("icon")
    public void setIcon(String pIconUrl) {
        // Jackson binds this setter through the "icon" annotation, even though the getter is named
        // getIconUrl.
        mIconUrl = pIconUrl;
    }

    /**
     * Define nome
     *
     * @param pName nome
     */
    @JsonSetter("name")
    public void setName(String pName) {
        mName = pName;
    }
}
