/*
 * Binds the text of a menu sub-header row from a MenuItemBean, finding the text view once in the
 * constructor.
 */
package br.uol.noticias.view.menu;

import android.view.View;

import br.com.obnelia.tools.views.customtextview.view.CustomTextView;
import br.uol.noticias.R;
import br.uol.noticias.model.bean.menu.MenuItemBean;

import org.apache.commons.lang3.StringUtils;

public class MenuSubHeaderViewHolder {

    private final CustomTextView mItemText;

    public MenuSubHeaderViewHolder(View itemView) {
        mItemText = (CustomTextView) itemView.findViewById(R.id.menu_sub_header_item_text);
    }

    public void bindData(MenuItemBean menuItemBean) {
        setText(menuItemBean.getText());
    }

    /**
     * Null, empty or whitespace-only text leaves the view's current text unchanged.
     */
    private void setText(String text) {
        if (StringUtils.isNotBlank(text)) {
            mItemText.setText(text);
        }
    }
}
