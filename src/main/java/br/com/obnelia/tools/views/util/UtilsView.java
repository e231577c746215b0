package br.com.obnelia.tools.views.util;

import android.view.View;

/**
 * View helpers.
 */
public final class UtilsView {

    private UtilsView() {
    }

    /**
     * Sets the visibility of several views at once. Any array may be null and null views are
     * skipped (a view may already be gone, e.g. a destroyed WebView). GONE is applied first, then
     * INVISIBLE, then VISIBLE, so a view listed to be shown and also to be hidden ends VISIBLE:
     * a screen's loading state can list its progress bar among the views to show and, with the
     * other views, among those to hide.
     *
     * @param visibleViews   views to make VISIBLE
     * @param invisibleViews views to make INVISIBLE
     * @param goneViews      views to make GONE
     */
    public static void updateVisibility(View[] visibleViews, View[] invisibleViews, View[] goneViews) {
        setVisibility(goneViews, View.GONE);
        setVisibility(invisibleViews, View.INVISIBLE);
        setVisibility(visibleViews, View.VISIBLE);
    }

    private static void setVisibility(View[] views, int visibility) {
        if (views != null) {
            for (View view : views) {
                if (view != null) {
                    view.setVisibility(visibility);
                }
            }
        }
    }
}
