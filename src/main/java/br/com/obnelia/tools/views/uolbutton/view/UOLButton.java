package br.com.obnelia.tools.views.uolbutton.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import br.com.obnelia.tools.views.typefacespan.FontManager;

/**
 * Button in the UOL font, chosen as in CustomTextView. Being an AppCompatButton, its background
 * takes the tint that ViewCompat.setBackgroundTintList gives it (section buttons use the section
 * colour).
 */
public class UOLButton extends AppCompatButton {

    public UOLButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontManager.applyUOLFont(this);
    }
}
