package br.veltaren.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Colours of the resources.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }
}
