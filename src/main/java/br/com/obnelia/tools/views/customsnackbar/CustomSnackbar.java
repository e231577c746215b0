package br.com.obnelia.tools.views.customsnackbar;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import br.com.obnelia.tools.views.typefacespan.FontManager;

import com.google.android.material.snackbar.Snackbar;

/**
 * Builds Snackbars whose message is in the UOL font. The caller shows them.
 */
public final class CustomSnackbar {

    private CustomSnackbar() {
    }

    /**
     * Snackbar with the default colours.
     *
     * @param view     view from which the Snackbar looks up its parent, as in Snackbar.make
     * @param resId    message
     * @param duration Snackbar.LENGTH_SHORT, LENGTH_LONG, LENGTH_INDEFINITE or a time in ms
     * @return the Snackbar, not shown yet
     */
    public static Snackbar make(@NonNull View view, @StringRes int resId, int duration) {
        Snackbar snackbar = Snackbar.make(view, resId, duration);

        TextView message = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        if (message != null) {
            FontManager.applyUOLFont(message);
        }

        return snackbar;
    }

    /**
     * Snackbar with the given background, text colour and text size.
     *
     * @param view            view from which the Snackbar looks up its parent, as in Snackbar.make
     * @param backgroundColor background colour
     * @param resId           message
     * @param textColor       colour of the message
     * @param textSize        size of the message, in pixels (as Resources.getDimension gives it)
     * @param duration        Snackbar.LENGTH_SHORT, LENGTH_LONG, LENGTH_INDEFINITE or a time in ms
     * @return the Snackbar, not shown yet
     */
    public static Snackbar make(@NonNull View view, @ColorInt int backgroundColor, @StringRes int resId,
                                @ColorInt int textColor, float textSize, int duration) {
        Snackbar snackbar = make(view, resId, duration);
        snackbar.setBackgroundTint(backgroundColor);
        snackbar.setTextColor(textColor);

        TextView message = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        if (message != null) {
            message.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        return snackbar;
    }
}
