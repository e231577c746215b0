/*
 * Holds the text and divider views of one child row of the menu and fills them from a
 * MenuItemBean; the views are found once in the constructor and bindData can be called again on
 * the same row.
 */
package br.uol.noticias.view.menu;

import android.view.View;

import br.com.obnelia.tools.views.customtextview.view.CustomTextView;
import br.uol.noticias.R;
import br.uol.noticias.model.bean.menu.MenuItemBean;

import org.apache.commons.lang3.StringUtils;

public class MenuChildItemViewHolder {

    private final CustomTextView mItemText;
    private final View mDivider;

    public MenuChildItemViewHolder(View itemView) {
        mItemText = (CustomTextView) itemView.findViewById(R.id.menu_child_item_text);
        mDivider = itemView.findViewById(R.id.menu_child_item_divider);
    }

    public void bindData(MenuItemBean menuItemBean, boolean showDivider) {
        setText(menuItemBean.getText());
        updateDividerVisibility(showDivider);
    }

    /**
     * Uses INVISIBLE rather than GONE, so a hidden divider still takes its space and rows keep one
     * height.
     */
    private void updateDividerVisibility(boolean showDivider) {
        if (showDivider) {
            mDivider.setVisibility(View.VISIBLE);
        } else {
            mDivider.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Null, empty or whitespace-only text is skipped, so the view keeps whatever text it showed
     * before.
     */
    private void setText(String text) {
        if (StringUtils.isNotBlank(text)) {
            mItemText.setText(text);
        }
    }
}
