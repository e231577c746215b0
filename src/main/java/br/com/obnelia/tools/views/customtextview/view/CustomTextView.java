package br.com.obnelia.tools.views.customtextview.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import br.com.obnelia.tools.views.typefacespan.FontManager;

/**
 * TextView in the UOL font: bold when the layout sets android:textStyle="bold", regular otherwise.
 * A typeface set later in code replaces it.
 */
public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontManager.applyUOLFont(this);
    }
}
