package br.com.obnelia.tools.gallery.model.bean;

import com.fasterxml.jackson.annotation.JsonSetter;

/**
 * A photo of an album, an item of the "photos" list of the album document:
 *
 * {
 *   "photo-url": "https://.../foto.jpg",
 *   "thumb-landscape-url": "https://.../foto-paisagem.jpg",
 *   "thumb-portrait-url": "https://.../foto-retrato.jpg",
 *   "description": "Legenda da foto",
 *   "credit": "Nome do fotógrafo/Agência"
 * }
 *
 * The photo is shown in the list and in the photo screen; the mosaic shows the thumbnail of its
 * slot's orientation.
 */
public class GalleryItemBean extends GalleryItemBaseBean {

    private static final long serialVersionUID = 1L;

    private String mPhotoUrl;
    private String mThumbLandscapeUrl;
    private String mThumbPortraitUrl;
    private String mDescription;
    private String mCredit;

    public String getPhotoUrl() {
        return mPhotoUrl;
    }

    @JsonSetter("photo-url")
    public void setPhotoUrl(final String photoUrl) {
        mPhotoUrl = photoUrl;
    }

    public String getThumbLandscapeUrl() {
        return mThumbLandscapeUrl;
    }

    @JsonSetter("thumb-landscape-url")
    public void setThumbLandscapeUrl(final String thumbLandscapeUrl) {
        mThumbLandscapeUrl = thumbLandscapeUrl;
    }

    public String getThumbPortraitUrl() {
        return mThumbPortraitUrl;
    }

    @JsonSetter("thumb-portrait-url")
    public void setThumbPortraitUrl(final String thumbPortraitUrl) {
        mThumbPortraitUrl = thumbPortraitUrl;
    }

    public String getDescription() {
        return mDescription;
    }

    @JsonSetter("description")
    public void setDescription(final String description) {
        mDescription = description;
    }

    public String getCredit() {
        return mCredit;
    }

    @JsonSetter("credit")
    public void setCredit(final String credit) {
        mCredit = credit;
    }
}
