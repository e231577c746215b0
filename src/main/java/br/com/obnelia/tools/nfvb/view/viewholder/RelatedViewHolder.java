package br.com.obnelia.tools.nfvb.view.viewholder;

import android.view.View;

import br.com.obnelia.tools.nfvb.R;
import br.com.obnelia.tools.nfvb.model.bean.viewmodel.LayoutCustomBean;

/**
 * Related item under a headline, highlight or superphoto card; its divider line follows the list.
 */
public class RelatedViewHolder extends NFVBViewHolder {

    public final View mDivider;

    public RelatedViewHolder(View itemView, NFVBViewHolderInterface viewHolderInterface) {
        super(itemView, viewHolderInterface);
        mDivider = itemView.findViewById(R.id.related_card_divider_line);
    }

    public void adjustDivider(LayoutCustomBean.DividerType dividerType) {
        if (mDivider != null) {
            mDivider.setVisibility(dividerType == LayoutCustomBean.DividerType.HIDDEN ? View.GONE : View.VISIBLE);
        }
    }
}
