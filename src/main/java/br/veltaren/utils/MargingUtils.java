package br.veltaren.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Margins of views.
 */
public final class MargingUtils {

    private MargingUtils() {
    }

    /**
     * Sets the view's left margin (pixels) when its layout has margins.
     */
    public static void setMarginLeft(View view, int left) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).leftMargin = left;
            view.requestLayout();
        }
    }
}
