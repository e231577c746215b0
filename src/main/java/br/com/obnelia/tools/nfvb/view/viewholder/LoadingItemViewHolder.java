package br.com.obnelia.tools.nfvb.view.viewholder;

import android.view.View;

import br.com.obnelia.tools.nfvb.model.bean.AdapterItemBaseBean;

/**
 * The next page's spinner; it shows no item data.
 */
public class LoadingItemViewHolder extends BaseViewHolder {

    public LoadingItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(AdapterItemBaseBean data) {
    }
}
