package br.com.obnelia.tools.gallery;

import android.graphics.drawable.Drawable;

/**
 * What the list of an album hands to the photo screen it opens: the photo already shown in the
 * list, so the photo screen starts with it instead of loading it again.
 */
public final class GallerySingleton {

    private static GallerySingleton sInstance;

    private Drawable mImageDrawable;
    private int mPosition;

    private GallerySingleton() {
    }

    public static synchronized GallerySingleton getInstance() {
        if (sInstance == null) {
            sInstance = new GallerySingleton();
        }
        return sInstance;
    }

    /**
     * The image of the clicked item as the list shows it; null while it had not loaded.
     */
    public Drawable getImageDrawable() {
        return mImageDrawable;
    }

    public void setImageDrawable(final Drawable imageDrawable) {
        mImageDrawable = imageDrawable;
    }

    /**
     * The position, in the album's items (the header at 0), of the item whose image this is.
     */
    public int getPosition() {
        return mPosition;
    }

    public void setPosition(final int position) {
        mPosition = position;
    }
}
