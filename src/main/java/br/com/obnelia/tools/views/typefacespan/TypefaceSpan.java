package br.com.obnelia.tools.views.typefacespan;

import android.content.Context;
import android.graphics.Typeface;

import br.com.obnelia.tools.views.customtextview.view.CustomTypefaceSpan;

/**
 * CustomTypefaceSpan for a font of the FontManager, named by font and style.
 */
public class TypefaceSpan extends CustomTypefaceSpan {

    /**
     * @param context   context used to initialize the FontManager when that has not happened yet
     * @param font      the font family
     * @param fontStyle the style
     */
    public TypefaceSpan(Context context, FontManager.Font font, FontManager.FontStyle fontStyle) {
        super(getTypeface(context, font, fontStyle));
    }

    private static Typeface getTypeface(Context context, FontManager.Font font, FontManager.FontStyle fontStyle) {
        FontManager.initialize(context);
        return FontManager.getInstance().getTypeface(font, fontStyle);
    }
}
