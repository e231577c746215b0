package br.veltaren.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The screen's orientation.
 */
public final class OrientationUtils {

    private OrientationUtils() {
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
