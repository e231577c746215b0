package br.com.obnelia.tools.nfvb.view.viewholder;

import android.view.View;
import android.widget.TextView;

import br.com.obnelia.tools.nfvb.R;
import br.com.obnelia.tools.nfvb.model.bean.AdapterItemBaseBean;
import br.com.obnelia.tools.nfvb.model.bean.LiveFooterItemBean;

/**
 * Footer of a live coverage: how many more updates there are (beyond the one shown); a click on
 * it reaches the adapter's internal listener. With no more updates the footer shows nothing.
 */
public class LiveFooterViewHolder extends BaseViewHolder {

    public final View mClickableArea;
    public final TextView mCount;
    public final TextView mText;

    public LiveFooterViewHolder(View itemView) {
        super(itemView);
        mClickableArea = itemView.findViewById(R.id.live_card_footer_clickable_area);
        mCount = itemView.findViewById(R.id.live_card_footer_count);
        mText = itemView.findViewById(R.id.live_card_footer_text);
        mClickableArea.setOnClickListener(new ItemInternalClickListener());
    }

    @Override
    public void bindData(AdapterItemBaseBean data) {
        if (data instanceof LiveFooterItemBean) {
            int count = ((LiveFooterItemBean) data).getCount();
            int visibility = count > 1 ? View.VISIBLE : View.GONE;
            mCount.setText(String.valueOf(count - 1));
            mCount.setVisibility(visibility);
            mText.setVisibility(visibility);
            mClickableArea.setVisibility(visibility);
        }
    }
}
