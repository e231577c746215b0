package br.com.obnelia.tools.gallery.model.bean;

import java.io.Serializable;

/**
 * An item of an album as the gallery shows it: the {@link GalleryHeaderItemBean} first, then one
 * {@link GalleryItemBean} a photo. Serializable, so an item can go in the extras of the photo
 * screen.
 */
public abstract class GalleryItemBaseBean implements Serializable {

    private static final long serialVersionUID = 1L;
}
