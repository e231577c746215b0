package br.com.obnelia.tools.base.util;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;

import br.com.obnelia.base.R;

/**
 * Changes the {@link Toolbar} of a screen: the one with id R.id.toolbar in its layout, which
 * AbstractUOLActivity sets as the support action bar. Every method does nothing when the layout
 * has no such toolbar, so each can run before or after the action bar is set up.
 */
public final class UtilsToolbar {

    private UtilsToolbar() {}

    /**
     * Sets the title; null leaves the toolbar with no title (a logo can take its place).
     */
    public static void setTitle(Activity activity, CharSequence title) {
        final Toolbar toolbar = getToolbar(activity);
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    /**
     * Shows the drawable as the toolbar's logo, before the title.
     */
    public static void setLogo(Activity activity, @DrawableRes int logoResId) {
        final Toolbar toolbar = getToolbar(activity);
        if (toolbar != null) {
            toolbar.setLogo(logoResId);
        }
    }

    /**
     * Sets the navigation icon, the button at the start of the toolbar.
     */
    public static void setNavigationIcon(Activity activity, @DrawableRes int iconResId) {
        final Toolbar toolbar = getToolbar(activity);
        if (toolbar != null) {
            toolbar.setNavigationIcon(iconResId);
        }
    }

    /**
     * Sets the navigation icon; null sets the theme's up indicator (homeAsUpIndicator), the back
     * arrow of a screen that returns to its parent.
     */
    public static void setNavigationIcon(Activity activity, Drawable icon) {
        final Toolbar toolbar = getToolbar(activity);
        if (toolbar != null) {
            toolbar.setNavigationIcon(icon != null ? icon : getThemeUpIndicator(activity));
        }
    }

    /**
     * Removes the navigation icon, so the toolbar shows no button at its start.
     */
    public static void removeIcon(Activity activity) {
        final Toolbar toolbar = getToolbar(activity);
        if (toolbar != null) {
            toolbar.setNavigationIcon(null);
        }
    }

    /**
     * Tints the current navigation icon (back arrow or drawer indicator). An icon set later is
     * not tinted.
     */
    public static void setNavigationIconColor(Activity activity, @ColorInt int color) {
        final Toolbar toolbar = getToolbar(activity);
        if (toolbar != null) {
            tint(toolbar.getNavigationIcon(), color);
        }
    }

    /**
     * Tints the overflow icon (the three dots of the menu).
     */
    public static void setOverflowIconColor(Activity activity, @ColorInt int color) {
        final Toolbar toolbar = getToolbar(activity);
        if (toolbar != null) {
            tint(toolbar.getOverflowIcon(), color);
        }
    }

    /**
     * Sets the color of the title text.
     */
    public static void setTextColor(Activity activity, @ColorInt int color) {
        final Toolbar toolbar = getToolbar(activity);
        if (toolbar != null) {
            toolbar.setTitleTextColor(color);
        }
    }

    public static void setBackgroundColor(Activity activity, @ColorInt int color) {
        final Toolbar toolbar = getToolbar(activity);
        if (toolbar != null) {
            toolbar.setBackgroundColor(color);
        }
    }

    /**
     * @return true when the screen has a toolbar and it is visible.
     */
    public static boolean isShowing(Activity activity) {
        final Toolbar toolbar = getToolbar(activity);
        return toolbar != null && toolbar.getVisibility() == View.VISIBLE;
    }

    /**
     * Hides the toolbar; the content below moves up into its space.
     */
    public static void hide(Activity activity) {
        final Toolbar toolbar = getToolbar(activity);
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
    }

    public static void show(Activity activity) {
        final Toolbar toolbar = getToolbar(activity);
        if (toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    private static Toolbar getToolbar(Activity activity) {
        return activity != null ? (Toolbar) activity.findViewById(R.id.toolbar) : null;
    }

    /**
     * AppCompat's back arrow when the theme names no up indicator.
     */
    private static Drawable getThemeUpIndicator(Activity activity) {
        final TypedArray attributes = activity.obtainStyledAttributes(new int[]{androidx.appcompat.R.attr.homeAsUpIndicator});
        final int upIndicatorResId;
        try {
            upIndicatorResId = attributes.getResourceId(0, androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        } finally {
            attributes.recycle();
        }
        return AppCompatResources.getDrawable(activity, upIndicatorResId);
    }

    /**
     * mutate() keeps the color from reaching other users of the same drawable.
     */
    private static void tint(Drawable icon, @ColorInt int color) {
        if (icon != null) {
            icon.mutate().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        }
    }
}
