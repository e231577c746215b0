package br.com.obnelia.tools.gallery.controller;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import br.com.obnelia.tools.base.util.UtilsActivity;
import br.com.obnelia.tools.gallery.model.bean.GalleryAlbumDataBean;
import br.com.obnelia.tools.gallery.model.bean.config.GalleryMosaicConfigBean;
import br.com.obnelia.tools.gallery.view.GalleryActivity;

/**
 * Opens an album in the gallery.
 */
public final class GalleryStarter {

    private GalleryStarter() {
    }

    /**
     * Opens the {@link GalleryActivity} of the album, which loads it and shows it in the mosaic or
     * in the list, at its featured photo.
     *
     * @param galleryDataBean The album (its url, section, share data, featured photo).
     * @param mosaicConfig    Whether albums open in the mosaic; null for the list.
     * @param activity        The screen the album is opened from; the gallery continues its screen
     *                        flow.
     * @param parentClass     The screen that back and up navigation of the gallery return to; null
     *                        for none.
     */
    public static void openGallery(final GalleryAlbumDataBean galleryDataBean,
                                   @Nullable final GalleryMosaicConfigBean mosaicConfig,
                                   final Activity activity,
                                   @Nullable final Class<?> parentClass) {
        final Bundle extras = new Bundle();
        extras.putSerializable(GalleryActivity.EXTRA_GALLERY_DATA, galleryDataBean);
        extras.putSerializable(GalleryActivity.EXTRA_GALLERY_MOSAIC_CONFIG, mosaicConfig);
        extras.putInt(GalleryActivity.EXTRA_GALLERY_FEATURED_IMAGE_KEY, galleryDataBean.getFeaturedImage());
        UtilsActivity.startActivity(activity, GalleryActivity.class, parentClass, extras);
    }
}
