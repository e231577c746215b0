package br.veltaren.utils;

import android.content.Context;

/**
 * Dimensions of the resources.
 */
public final class DimenUtils {

    private DimenUtils() {
    }

    /**
     * The dimension in pixels.
     */
    public static float getDimen(Context context, int dimenId) {
        return context.getResources().getDimension(dimenId);
    }
}
