package br.com.obnelia.tools.nfvb.view.viewholder;

import android.view.View;

import br.com.obnelia.tools.nfvb.R;
import br.com.obnelia.tools.nfvb.model.bean.viewmodel.LayoutCustomBean;

/**
 * Card of a live coverage update; a run of updates shows the live header once.
 */
public class LiveViewHolder extends NFVBViewHolder {

    public final View mLiveHeader;

    public LiveViewHolder(View itemView, NFVBViewHolderInterface viewHolderInterface) {
        super(itemView, viewHolderInterface);
        mLiveHeader = itemView.findViewById(R.id.live_card_header);
    }

    public void adjustHeaderVisibility(LayoutCustomBean.VisibilityType visibilityType) {
        if (mLiveHeader != null) {
            mLiveHeader.setVisibility(visibilityType == LayoutCustomBean.VisibilityType.GONE ? View.GONE : View.VISIBLE);
        }
    }
}
