package br.com.obnelia.tools.views.typefacespan;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import br.com.obnelia.tools.views.R;

import java.util.EnumMap;
import java.util.Map;

/**
 * Loads the fonts of the apps once (res/font) and hands out their typefaces by font and style.
 * <p>
 * initialize must run before the typefaces are read; the bootstrap task InitializeFontManagerTask
 * does it at startup. Until then getInstance still answers, and getTypeface returns null, which
 * callers such as CustomToast treat as "font unavailable".
 */
public final class FontManager {

    /**
     * Font families known to the manager.
     */
    public enum Font {
        UOL(R.font.uol_regular, R.font.uol_bold, R.font.uol_light);

        private final int mRegularResId;
        private final int mBoldResId;
        private final int mLightResId;

        Font(int regularResId, int boldResId, int lightResId) {
            mRegularResId = regularResId;
            mBoldResId = boldResId;
            mLightResId = lightResId;
        }

        private int getResId(FontStyle fontStyle) {
            switch (fontStyle) {
                case BOLD:
                    return mBoldResId;
                case LIGHT:
                    return mLightResId;
                default:
                    return mRegularResId;
            }
        }
    }

    /**
     * Styles each font comes in.
     */
    public enum FontStyle {
        REGULAR, BOLD, LIGHT
    }

    private static final FontManager INSTANCE = new FontManager();

    /**
     * Typefaces by font and style, filled by initialize. A style whose file failed to load has no entry.
     */
    private final Map<Font, Map<FontStyle, Typeface>> mTypefaces = new EnumMap<>(Font.class);

    private boolean mInitialized;

    private FontManager() {
    }

    /**
     * Loads every font with the application context of the given one. Only the first call with a
     * context loads; later calls (dialogs call it on every show) do nothing.
     *
     * @param context any context of the app
     */
    public static void initialize(Context context) {
        synchronized (INSTANCE) {
            if (INSTANCE.mInitialized || context == null) {
                return;
            }

            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            for (Font font : Font.values()) {
                Map<FontStyle, Typeface> styles = new EnumMap<>(FontStyle.class);
                for (FontStyle fontStyle : FontStyle.values()) {
                    try {
                        Typeface typeface = ResourcesCompat.getFont(appContext, font.getResId(fontStyle));
                        if (typeface != null) {
                            styles.put(fontStyle, typeface);
                        }
                    } catch (Resources.NotFoundException e) {
                        // The style stays without a typeface and getTypeface returns null for it.
                    }
                }
                INSTANCE.mTypefaces.put(font, styles);
            }
            INSTANCE.mInitialized = true;
        }
    }

    /**
     * @return whether initialize has already loaded the fonts
     */
    public static boolean isInitialized() {
        synchronized (INSTANCE) {
            return INSTANCE.mInitialized;
        }
    }

    /**
     * @return the manager; never null, even before initialize
     */
    public static FontManager getInstance() {
        return INSTANCE;
    }

    /**
     * Gives a TextView (or a Button or EditText, which are TextViews) the UOL font: bold when its
     * current typeface is bold (android:textStyle="bold" in the layout), regular otherwise. The
     * manager is initialized with the view's context when needed. Without a typeface the view keeps
     * its font.
     *
     * @param textView the view to change
     */
    public static void applyUOLFont(TextView textView) {
        initialize(textView.getContext());

        Typeface current = textView.getTypeface();
        FontStyle fontStyle = (current != null && current.isBold()) ? FontStyle.BOLD : FontStyle.REGULAR;
        Typeface typeface = INSTANCE.getTypeface(Font.UOL, fontStyle);
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
    }

    /**
     * @param font      the font family
     * @param fontStyle the style
     * @return the typeface, or null before initialize or when the font could not be loaded
     */
    public Typeface getTypeface(Font font, FontStyle fontStyle) {
        if (font == null || fontStyle == null) {
            return null;
        }

        synchronized (INSTANCE) {
            Map<FontStyle, Typeface> styles = mTypefaces.get(font);
            return styles != null ? styles.get(fontStyle) : null;
        }
    }
}
