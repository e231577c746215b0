package br.com.obnelia.tools.gallery.model.bean;

import com.fasterxml.jackson.annotation.JsonSetter;

/**
 * The header of an album, the "header" object of the album document:
 *
 * "header": { "title": "Fotos: a final do campeonato estadual" }
 */
public class GalleryHeaderItemBean extends GalleryItemBaseBean {

    private static final long serialVersionUID = 1L;

    private String mTitle;

    public String getTitle() {
        return mTitle;
    }

    @JsonSetter("title")
    public void setTitle(final String title) {
        mTitle = title;
    }
}
