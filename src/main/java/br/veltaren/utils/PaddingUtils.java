package br.veltaren.utils;

import android.view.View;

/**
 * Paddings of views.
 */
public final class PaddingUtils {

    private PaddingUtils() {
    }

    /**
     * The same padding (pixels) on every side.
     */
    public static void setPadding(View view, int padding) {
        view.setPadding(padding, padding, padding, padding);
    }

    public static void setPaddingLeft(View view, int left) {
        view.setPadding(left, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
    }
}
