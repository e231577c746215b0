package br.com.obnelia.tools.gallery.model.bean;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.ArrayList;
import java.util.List;

/**
 * The album document that {@link GalleryAlbumDataBean#getAlbumUrl()} points at (applier
 * gallery.album.applier):
 *
 * {
 *   "header": {see GalleryHeaderItemBean},
 *   "photos": [ {see GalleryItemBean}, ... ]
 * }
 */
public class GalleryAlbumBean {

    private GalleryHeaderItemBean mHeader;
    private List<GalleryItemBean> mPhotos = new ArrayList<>();

    public GalleryHeaderItemBean getHeader() {
        return mHeader;
    }

    @JsonSetter("header")
    public void setHeader(final GalleryHeaderItemBean header) {
        mHeader = header;
    }

    public List<GalleryItemBean> getPhotos() {
        return mPhotos;
    }

    @JsonSetter("photos")
    public void setPhotos(final List<GalleryItemBean> photos) {
        mPhotos = photos != null ? photos : new ArrayList<GalleryItemBean>();
    }
}
