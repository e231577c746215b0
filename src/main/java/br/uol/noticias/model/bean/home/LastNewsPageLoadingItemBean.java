/*
 * Feed item that reports the NEXT_PAGE_LOADING category and uses its base id as its item id.
 */
package br.uol.noticias.model.bean.home;

import br.com.obnelia.tools.nfvb.model.bean.NFVBItemBaseBean;

public class LastNewsPageLoadingItemBean extends NFVBItemBaseBean {

    @Override
    public CategoryEnum getCategory() {
        return CategoryEnum.NEXT_PAGE_LOADING;
    }

    @Override
    public long getItemId() {
        return getId();
    }
}
