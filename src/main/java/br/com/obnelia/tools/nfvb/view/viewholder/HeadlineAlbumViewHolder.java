package br.com.obnelia.tools.nfvb.view.viewholder;

import android.view.View;

import br.com.obnelia.tools.nfvb.model.bean.AdapterItemBaseBean;
import br.com.obnelia.tools.nfvb.model.bean.NFVBItemBaseBean;

/**
 * Headline card of a photo album: the album mark and label.
 */
public class HeadlineAlbumViewHolder extends NFVBViewHolder {

    public HeadlineAlbumViewHolder(View itemView, NFVBViewHolderInterface viewHolderInterface) {
        super(itemView, viewHolderInterface);
    }

    @Override
    public void bindData(AdapterItemBaseBean data) {
        super.bindData(data);
        if (data instanceof NFVBItemBaseBean) {
            bindAlbumMarks((NFVBItemBaseBean) data);
        }
    }
}
