package br.com.obnelia.tools.nfvb.model.bean;

import br.com.obnelia.tools.nfvb.model.enums.NFVBItemType;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Bean com dados das notícias
 */
@DatabaseTable (tableName = "news")
public class NewsItemBean extends NFVBItemBaseBean {

    /**
     * Url para notcias amp -- Nó json: app-amp-url
     */
    public String mAppAmpUrl;
    /**
     * Url para notcias mobile amp -- Nó json: mobile-amp-url
     */
    public String mMobileAmpUrl;
    /**
     * URL usado para aplicações externas em formato Texto - Nó json: share-url
     */
    @DatabaseField(columnName = "share_url")
    public String mShareUrl;
    /**
     * Url para notcias web mobile -- Nó json: web-mobile-url
     */
    public String mWebMobileUrl;

    /**
     * Endereço web do return entity - Nó json: webview-url
     */
    @DatabaseField (columnName = "web_view_url", canBeNull = false)
    public String mWebviewUrl;

    /**
     * Inicia instância
     */
    public NewsItemBean () {
        // The type is fixed at construction, so every instance starts as NEWS, including items
        // read with type "newsletter", until setNFVType runs.
        this.setNFVType(NFVBItemType.NEWS);
    }

    @Override
    public boolean equals (final Object obj) {
        if (this == obj) {
            return true;
        } else if ((obj == null) || (NewsItemBean.class != obj.getClass())) {
            return false;
        } else { // now we know obj is a non-null NewsItemBean
            final NewsItemBean item = (NewsItemBean) obj;
            // Equality looks only at the webview URL, the same field hashCode uses. Items that
            // differ only in their AMP, mobile or share URLs are equal.
            return new EqualsBuilder().append(this.mWebviewUrl, item.mWebviewUrl).isEquals();
        }
    }

    /**
     * Recupera url para notcias amp -- Nó json: app-amp-url
     *
     * @return Url para notcias amp -- Nó json: app-amp-url
     */
    @JsonGetter("app-amp-url")
    public String getAppAmpUrl () {
        return mAppAmpUrl;
    }

    /**
     * Recupera Id do item como long
     *
     * @return Id do item como long
     */
    @Override
    public long getItemId () {
        // This is the String hash of the webview URL. It throws NullPointerException when no URL
        // is set, and distinct URLs can collide.
        return mWebviewUrl.hashCode();
    }

    /**
     * Recupera url para notcias amp -- Nó json: mobile-amp-url
     *
     * @return Url para notcias amp -- Nó json: mobile-amp-url
     */
    @JsonGetter("mobile-amp-url")
    public String getMobileAmpUrl () {
        return mMobileAmpUrl;
    }

    /**
     * URL usado para aplicações externas em formato Texto
     *
     * @return URL usado para aplicações externas em formato Texto
     */
    @JsonGetter("share-url")
    public String getShareUrl () {
        return mShareUrl;
    }

    /**
     * Recupera url para notcias web mobile -- Nó json: web-mobile-url
     *
     * @return Url para notcias web mobile -- Nó json: web-mobile-url
     */
    @JsonGetter("web-mobile-url")
    public String getWebMobileUrl () {
        return mWebMobileUrl;
    }

    /**
     * Endereço web do return entity
     *
     * @return Endereço web do return entity
     */
    @JsonGetter("webview-url")
    public String getWebviewUrl () {
        return mWebviewUrl;
    }

    @Override
    public int hashCode () {
        // This must hash exactly the fields that equals compares.
        return new HashCodeBuilder(17, 37).append(mWebviewUrl).toHashCode();
    }

    /**
     * Define url para notcias amp -- Nó json: app-amp-url
     */
    @JsonSetter("app-amp-url")
    public void setAppAmpUrl (final String pAppAmpUrl) {
        this.mAppAmpUrl = pAppAmpUrl;
    }

    /**
     * Define url para notcias amp -- Nó json: mobile-amp-url
     */
    @JsonSetter("mobile-amp-url")
    public void setMobileAmpUrl (final String pMobileAmpUrl) {
        this.mMobileAmpUrl = pMobileAmpUrl;
    }

    /**
     * URL usado para aplicações externas em formato Texto
     *
     * @param pShareUrl URL usado para aplicações externas em formato Texto
     */
    @JsonSetter("share-url")
    public void setShareUrl (final String pShareUrl) {
        mShareUrl = pShareUrl;
    }

    /**
     * Define url para notcias web mobile -- Nó json: web-mobile-url
     */
    @JsonSetter("web-mobile-url")
    public void setWebMobileUrl (final String pWebMobileUrl) {
        this.mWebMobileUrl = pWebMobileUrl;
    }

    /**
     * Endereço web do return entity
     *
     * @param pWebviewUrl Endereço web do return entity
     */
    @JsonSetter("webview-url")
    public void setWebviewUrl (final String pWebviewUrl) {
        mWebviewUrl = pWebviewUrl;
        // The database id is the URL's hash, so the same news URL always maps to the same row. A
        // null URL throws here after the field has already been assigned.
        this.setDatabaseId(mWebviewUrl.hashCode());
    }

    // Each value except DEFAULT matches the JSON node name of one of the URL fields above.
    public enum NewsOpenType {

        WEB_MOBILE("web-mobile-url"),
        APP_AMP("app-amp-url"),
        MOBILE_AMP("mobile-amp-url"),
        DEFAULT("default");

        public String mValue;

        NewsOpenType (String pValue) {
            mValue = pValue;
        }

        /**
         * The match is exact and case-sensitive. Unknown or null input returns null.
         */
        public static NewsOpenType getNewsOpenType (String pValue) {
            for (NewsOpenType newsOpenType : NewsOpenType.values()) {
                if (newsOpenType.getValue().equals(pValue)) {
                    return newsOpenType;
                }
            }
            return null;
        }

        public String getValue () {
            return mValue;
        }
    }
}
