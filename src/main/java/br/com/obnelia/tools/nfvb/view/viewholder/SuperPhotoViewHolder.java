package br.com.obnelia.tools.nfvb.view.viewholder;

import android.view.View;
import android.widget.TextView;

import br.com.obnelia.tools.nfvb.R;
import br.com.obnelia.tools.nfvb.model.bean.AdapterItemBaseBean;
import br.com.obnelia.tools.nfvb.model.bean.NFVBItemBaseBean;

/**
 * Superphoto card of a news item: the title over the photo, the subtitle under it.
 */
public class SuperPhotoViewHolder extends NFVBViewHolder {

    public final TextView mCardSubtext;

    public SuperPhotoViewHolder(View itemView, NFVBViewHolderInterface viewHolderInterface) {
        super(itemView, viewHolderInterface);
        mCardSubtext = itemView.findViewById(R.id.card_subtext);
    }

    @Override
    public void bindData(AdapterItemBaseBean data) {
        super.bindData(data);
        if (data instanceof NFVBItemBaseBean && mCardSubtext != null) {
            mCardSubtext.setText(((NFVBItemBaseBean) data).getSubtitle());
        }
    }
}
