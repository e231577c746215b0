package br.com.obnelia.tools.views.customtoast.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import br.com.obnelia.tools.views.R;
import br.com.obnelia.tools.views.customtextview.view.CustomTypefaceSpan;
import br.com.obnelia.tools.views.typefacespan.FontManager;

import org.apache.commons.lang3.StringUtils;

public class CustomToast extends Toast {

	public CustomToast(Context context) {
		super(context);
	}


	public static Toast createCustomToast(Context ctx, String fontPath, String message, int duration) {

		Typeface typeface = ResourcesCompat.getFont(ctx, R.font.uol_regular);
		SpannableString SpannableString = setCustomFontText(typeface, message);
		return Toast.makeText(ctx, SpannableString, duration);
	}


	/**
	 * Sets the custom font text.
	 *
	 * @param typeface the typeface
	 * @param str       the str
	 * @return the span string
	 */
	public static SpannableString setCustomFontText(Typeface typeface, String str) {
		SpannableString spannableString = null; 
		// Returns null when str is null, empty or whitespace only, or when typeface is null.
		if(StringUtils.isNotBlank(str) && typeface != null) {
			spannableString = new SpannableString(str);
			CustomTypefaceSpan customTypeface = new CustomTypefaceSpan(typeface);
			// The span covers the whole text. With INCLUSIVE_EXCLUSIVE, text inserted at the start
			// takes the font, and text appended at the end does not.
			spannableString.setSpan(customTypeface, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}

		return spannableString;
	}

	/**
	 * Custom Toast Show
	 *
	 * @param ctx the ctx
	 * @param message the message
	 * @param duration the resource duration
	 */
	public static void show(Context ctx, String message, int duration) {
		// With a null context, nothing is shown.
		if(ctx != null) {
			Typeface typeface = ResourcesCompat.getFont(ctx, R.font.uol_regular);
			SpannableString SpannableString = setCustomFontText(typeface, message);
			Toast.makeText(ctx, SpannableString, duration).show();
		}
	}

	/**
	 * Create Custom Toast
	 *
	 * @param ctx the ctx
	 * @param resourceId the resource id
	 * @param duration the resource duration
	 */
	public static Toast createCustomToast(Context ctx, int resourceId, int duration, FontManager.Font font, FontManager.FontStyle fontStyle) {
		Toast customToast = null;
		// Returns null when any argument is missing, when resourceId is not positive, or when the
		// font or message is unavailable, so callers must check the result.
		if(ctx != null && resourceId > 0 && font != null && fontStyle != null) {
			Typeface typeface = FontManager.getInstance().getTypeface(font, fontStyle);
			String message = ctx.getString(resourceId);
			// Both values are checked here, so setCustomFontText cannot return null on this path.
			if(typeface != null && StringUtils.isNotBlank(message)) {
				SpannableString SpannableString = setCustomFontText(typeface, message);
				customToast = Toast.makeText(ctx, SpannableString, duration);
			}
			
		}

		return customToast;
	}

	/**
	 * Custom Toast Show
	 *
	 * @param ctx the ctx
	 * @param resourceId the resource id
	 * @param duration the resource duration
	 * @param font the resource Font
	 * @param fontStyle the font style
	 */
	public static void show(Context ctx, int resourceId, int duration, FontManager.Font font, FontManager.FontStyle fontStyle) {
		// Shows nothing under the same conditions for which createCustomToast returns null.
		if(ctx != null && resourceId > 0 && font != null && fontStyle != null) {
			Typeface typeface = FontManager.getInstance().getTypeface(font, fontStyle);
			String message = ctx.getString(resourceId);
			if(typeface != null && StringUtils.isNotBlank(message)) {
				SpannableString SpannableString = setCustomFontText(typeface, message);
				Toast.makeText(ctx, SpannableString, duration).show();
			}
			
		}
	}


}
