package br.com.obnelia.tools.nfvb.view.viewholder;

import android.view.View;

import br.com.obnelia.tools.nfvb.model.bean.AdapterItemBaseBean;
import br.com.obnelia.tools.nfvb.model.bean.NFVBItemBaseBean;
import br.com.obnelia.tools.nfvb.model.enums.NFVBItemType;

/**
 * Superphoto card of an album or a video: the album mark for photos, the video mark otherwise.
 */
public class SuperPhotoAlbumVideoViewHolder extends NFVBViewHolder {

    public SuperPhotoAlbumVideoViewHolder(View itemView, NFVBViewHolderInterface viewHolderInterface) {
        super(itemView, viewHolderInterface);
    }

    @Override
    public void bindData(AdapterItemBaseBean data) {
        super.bindData(data);
        if (data instanceof NFVBItemBaseBean) {
            NFVBItemBaseBean item = (NFVBItemBaseBean) data;
            if (item.getNFVType() == NFVBItemType.PHOTOS) {
                bindAlbumMarks(item);
            } else {
                bindVideoMarks(item);
            }
        }
    }
}
