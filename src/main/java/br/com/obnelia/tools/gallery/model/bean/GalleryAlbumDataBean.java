package br.com.obnelia.tools.gallery.model.bean;

import java.io.Serializable;

/**
 * What the screen that opens an album (a feed item, a card) tells the gallery about it. It goes in
 * the extras of {@link br.com.obnelia.tools.gallery.view.GalleryActivity}.
 */
public class GalleryAlbumDataBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The album document (see {@link GalleryAlbumBean}).
     */
    private String mAlbumUrl;
    /**
     * The name of the section the album was opened from, the title of the gallery's bar.
     */
    private String mHeaderText;
    private String mShareUrl;
    /**
     * The album's title, shared with its url and sent in the metrics.
     */
    private String mShareTitle;
    /**
     * The photo the album opens at, counted from 1 (0: the beginning).
     */
    private int mFeaturedImage;
    /**
     * The app's scheme of photo links (R.string.photo_schema).
     */
    private String mSchema;

    public String getAlbumUrl() {
        return mAlbumUrl;
    }

    public void setAlbumUrl(final String albumUrl) {
        mAlbumUrl = albumUrl;
    }

    public String getHeaderText() {
        return mHeaderText;
    }

    public void setHeaderText(final String headerText) {
        mHeaderText = headerText;
    }

    public String getShareUrl() {
        return mShareUrl;
    }

    public void setShareUrl(final String shareUrl) {
        mShareUrl = shareUrl;
    }

    public String getShareTitle() {
        return mShareTitle;
    }

    public void setShareTitle(final String shareTitle) {
        mShareTitle = shareTitle;
    }

    public int getFeaturedImage() {
        return mFeaturedImage;
    }

    public void setFeaturedImage(final int featuredImage) {
        mFeaturedImage = featuredImage;
    }

    public String getSchema() {
        return mSchema;
    }

    public void setSchema(final String schema) {
        mSchema = schema;
    }
}
