package br.com.obnelia.tools.views.customedittext.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import br.com.obnelia.tools.views.typefacespan.FontManager;

/**
 * EditText in the UOL font, chosen as in CustomTextView.
 */
public class CustomEditText extends AppCompatEditText {

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontManager.applyUOLFont(this);
    }
}
