package br.com.obnelia.tools.nfvb.view.viewholder;

import android.view.View;

import br.com.obnelia.tools.nfvb.model.bean.AdapterItemBaseBean;
import br.com.obnelia.tools.nfvb.model.bean.NFVBItemBaseBean;

/**
 * Feed card of a video: the video mark and label.
 */
public class FeedVideoViewHolder extends NFVBViewHolder {

    public FeedVideoViewHolder(View itemView, NFVBViewHolderInterface viewHolderInterface) {
        super(itemView, viewHolderInterface);
    }

    @Override
    public void bindData(AdapterItemBaseBean data) {
        super.bindData(data);
        if (data instanceof NFVBItemBaseBean) {
            bindVideoMarks((NFVBItemBaseBean) data);
        }
    }
}
