/*
 * Binds the header of a special section, where the title comes from the bean and the title and
 * divider share the section's primary colour. The layout's own colours are captured when the
 * holder is built and put back at the start of every bind. That way a recycled holder does not
 * carry a section colour over to an item whose section is not configured.
 */
package br.uol.noticias.view.modules;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import br.com.obnelia.tools.nfvb.NFVBSingleton;
import br.com.obnelia.tools.nfvb.model.bean.AdapterItemBaseBean;
import br.com.obnelia.tools.nfvb.model.bean.config.SectionConfigBean;
import br.com.obnelia.tools.nfvb.view.viewholder.BaseViewHolder;
import br.com.obnelia.tools.views.customtextview.view.CustomTextView;
import br.uol.noticias.R;
import br.uol.noticias.model.bean.modules.parser.SpecialHeaderModuleBean;

public class SpecialHeaderViewHolder extends BaseViewHolder {

    public final CustomTextView mTitle;
    public final View mDivider;
    /**
     * Text and divider colours read from the inflated layout, used as the fallback on every bind.
     */
    private final int mDefaultColor;
    private final int mDefaultDividerColor;

    public SpecialHeaderViewHolder(View itemView) {
        super(itemView);

        mTitle = (CustomTextView)itemView.findViewById(R.id.special_header_title);
        mDivider = itemView.findViewById(R.id.special_header_divider);
        mDefaultColor = mTitle.getCurrentTextColor();
        // Requires the divider's background in the layout to be a plain ColorDrawable; any other
        // drawable makes this cast throw ClassCastException.
        mDefaultDividerColor = ((ColorDrawable) mDivider.getBackground()).getColor();
    }

    /**
     * Applies one colour to both the title text and the divider so they always match.
     */
    private void setHeaderColor(int color) {
        mTitle.setTextColor(color);
        mDivider.setBackgroundColor(color);
    }

    private void setHeaderTitle(String title) {
        mTitle.setText(title);
    }

    /* (non-Javadoc)
     * @see br.com.obnelia.tools.nfvb.view.viewholder.BaseViewHolder#bindData(br.com.obnelia.tools.nfvb.model.bean.AdapterItemBaseBean)
     */
    @Override
    public void bindData(AdapterItemBaseBean data) {
        if (data instanceof SpecialHeaderModuleBean) {
            SpecialHeaderModuleBean specialHeader = (SpecialHeaderModuleBean)data;
            setHeaderTitle(specialHeader.getTitle());
            // Reset before the lookup, so that the section colour, when found, overrides these
            // defaults.
            mTitle.setTextColor(mDefaultColor);
            mDivider.setBackgroundColor(mDefaultDividerColor);
            NFVBSingleton nfvbSingleton = NFVBSingleton.getInstance();
            if (nfvbSingleton.getNFVBConfigBean() != null) {
                SectionConfigBean sectionBean = nfvbSingleton.getNFVBConfigBean().getSection(specialHeader.getSection());
                // The title comes from the bean, not the section config name. The section colour is
                // applied only when the section is found; otherwise the layout colours are kept.
                if (sectionBean != null) {
                    setHeaderColor(Color.parseColor(sectionBean.getColors().getPrimary()));
                }
            }
        }
    }
}
