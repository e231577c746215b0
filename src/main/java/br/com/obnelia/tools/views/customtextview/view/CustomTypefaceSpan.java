package br.com.obnelia.tools.views.customtextview.view;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Span that draws and measures its text with the given typeface (android.text.style.TypefaceSpan
 * only takes a family name before API 28).
 */
public class CustomTypefaceSpan extends MetricAffectingSpan {

    /**
     * Typeface of the spanned text; null leaves the text's typeface as it is.
     */
    private final Typeface mTypeface;

    public CustomTypefaceSpan(Typeface typeface) {
        mTypeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        apply(textPaint);
    }

    @Override
    public void updateMeasureState(TextPaint textPaint) {
        apply(textPaint);
    }

    private void apply(TextPaint textPaint) {
        if (mTypeface != null) {
            textPaint.setTypeface(mTypeface);
        }
    }
}
