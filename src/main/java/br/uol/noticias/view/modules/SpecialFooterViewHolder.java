/*
 * Colours the divider of a special-section footer with the primary colour of its section from the
 * NFVB configuration.
 */
package br.uol.noticias.view.modules;

import android.graphics.Color;
import android.view.View;

import br.com.obnelia.tools.nfvb.NFVBSingleton;
import br.com.obnelia.tools.nfvb.model.bean.AdapterItemBaseBean;
import br.com.obnelia.tools.nfvb.model.bean.config.SectionConfigBean;
import br.com.obnelia.tools.nfvb.view.viewholder.BaseViewHolder;
import br.uol.noticias.R;
import br.uol.noticias.model.bean.modules.parser.SectionHeaderModuleBean;
import br.uol.noticias.model.bean.modules.parser.SpecialFooterModuleBean;

public class SpecialFooterViewHolder extends BaseViewHolder {

    public final View mDivider;

    public SpecialFooterViewHolder(View itemView) {
        super(itemView);

        mDivider = itemView.findViewById(R.id.special_footer_divider);
    }

    @Override
    public void bindData(AdapterItemBaseBean data) {
        if (data instanceof SpecialFooterModuleBean) {
            // The bean is held through its SectionHeaderModuleBean supertype, which supplies the
            // section key used for the lookup.
            SectionHeaderModuleBean specialFooter = (SpecialFooterModuleBean) data;
            NFVBSingleton nfvbSingleton = NFVBSingleton.getInstance();
            if (nfvbSingleton.getNFVBConfigBean() != null) {
                SectionConfigBean sectionBean = nfvbSingleton.getNFVBConfigBean().getSection(specialFooter.getSection());
                // Without a configuration or a matching section, the divider keeps its current
                // background.
                if (sectionBean != null) {
                    mDivider.setBackgroundColor(Color.parseColor(sectionBean.getColors().getPrimary()));
                }
            }
        }
    }


}
