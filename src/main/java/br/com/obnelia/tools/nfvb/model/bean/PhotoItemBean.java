package br.com.obnelia.tools.nfvb.model.bean;

import br.com.obnelia.tools.nfvb.model.enums.NFVBItemType;

import com.fasterxml.jackson.annotation.JsonSetter;

/**
 * Photo album of the feed ("album").
 */
public class PhotoItemBean extends NFVBItemBaseBean {

    public String mAlbumUrl;
    public String mShareUrl;
    public int mFeaturedImage;

    public PhotoItemBean() {
        this.setNFVType(NFVBItemType.PHOTOS);
    }

    public String getAlbumUrl() {
        return mAlbumUrl;
    }

    @JsonSetter("album-url")
    public void setAlbumUrl(final String albumUrl) {
        mAlbumUrl = albumUrl;
    }

    public String getShareUrl() {
        return mShareUrl;
    }

    @JsonSetter("share-url")
    public void setShareUrl(final String shareUrl) {
        mShareUrl = shareUrl;
    }

    public int getFeaturedImage() {
        return mFeaturedImage;
    }

    @JsonSetter("featured-image")
    public void setFeaturedImage(final int featuredImage) {
        mFeaturedImage = featuredImage;
    }

    @Override
    public long getItemId() {
        return mAlbumUrl != null ? mAlbumUrl.hashCode() : 0;
    }
}
