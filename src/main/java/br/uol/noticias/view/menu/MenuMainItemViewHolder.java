/*
 * Binds one top-level menu row from a MenuItemBean. The icon is set first and then tinted with a
 * color state list, the text is set, and an arrow indicator shows whether the group has children
 * and whether it is open. The views are found once in the constructor and reused on every bindData
 * call.
 */
package br.uol.noticias.view.menu;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import androidx.core.graphics.drawable.DrawableCompat;
import android.view.View;
import android.widget.ImageView;

import br.com.obnelia.tools.views.customtextview.view.CustomTextView;
import br.uol.noticias.R;
import br.uol.noticias.model.bean.menu.MenuItemBean;

import org.apache.commons.lang3.StringUtils;

public class MenuMainItemViewHolder {

    private final CustomTextView mItemText;
    private final ImageView mIcon;
    private final ImageView mIndicator;

    public MenuMainItemViewHolder(View itemView) {
        mItemText = (CustomTextView) itemView.findViewById(R.id.menu_main_item_text);
        mIcon = (ImageView) itemView.findViewById(R.id.menu_main_item_icon);
        mIndicator = (ImageView) itemView.findViewById(R.id.menu_main_item_indicator);
    }

    public void bindData(MenuItemBean menuItemBean, boolean groupExpanded, boolean hasChildren) {
        setIcon(menuItemBean.getIcon());
        // Must come after setIcon, because setIconTint wraps whatever drawable mIcon holds at that
        // moment.
        setIconTint();

        setText(menuItemBean.getText());
        updateIndicator(groupExpanded, hasChildren);
    }

    /**
     * The icon color follows the view's state as the color state list resource defines it.
     * DrawableCompat.wrap makes setTintList work on the drawable, and the wrapped drawable is put
     * back into the view. The suppression covers the deprecated Resources.getColorStateList(int).
     */
    @SuppressWarnings("deprecation")
    private void setIconTint() {
        final Resources resources = mIcon.getResources();
        final ColorStateList colorStateList = resources.getColorStateList(R.color.menu_item_icon_color_state_list);
        final Drawable icon = DrawableCompat.wrap(mIcon.getDrawable());

        DrawableCompat.setTintList(icon, colorStateList);

        mIcon.setImageDrawable(icon);
    }

    /**
     * Rows without children hide the arrow with INVISIBLE, which keeps its space; rows with
     * children show expand_less when open and expand_more when closed.
     */
    private void updateIndicator(boolean groupExpanded, boolean hasChildren) {
        if (hasChildren) {
            mIndicator.setVisibility(View.VISIBLE);
            if (groupExpanded) {
                mIndicator.setImageResource(R.drawable.ic_menu_main_expand_less);
            } else {
                mIndicator.setImageResource(R.drawable.ic_menu_main_expand_more);
            }
        } else {
            mIndicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Blank or null text is ignored, leaving the previous text in place.
     */
    private void setText(String text) {
        if (StringUtils.isNotBlank(text)) {
            mItemText.setText(text);
        }
    }

    private void setIcon(Drawable icon) {
        mIcon.setImageDrawable(icon);
    }
}
