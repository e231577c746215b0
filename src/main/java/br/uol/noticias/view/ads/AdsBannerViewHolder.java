/*
 * Binds a banner ad view inside a list. For BaseAdsModuleBean items it sets the ad tag from the
 * item, applies the item's segmentation params when present, then calls updateOnScroll; any other
 * item type leaves the banner untouched.
 */
package br.uol.noticias.view.ads;

import android.view.View;

import br.com.obnelia.tools.ads.model.bean.UOLAdsConfigBean;
import br.com.obnelia.tools.ads.view.UOLAds;
import br.com.obnelia.tools.nfvb.model.bean.AdapterItemBaseBean;
import br.com.obnelia.tools.nfvb.view.viewholder.BaseViewHolder;
import br.uol.noticias.R;
import br.uol.noticias.model.bean.modules.parser.BaseAdsModuleBean;

/**
 * Generic ViewHolder for ads banner.
 */
public class AdsBannerViewHolder extends BaseViewHolder {

    //region Fields
    public final UOLAds mUolAds;
    //endregion

    //region Constructors
    public AdsBannerViewHolder(final View itemView) {
        super(itemView);
        this.mUolAds = (UOLAds) itemView.findViewById(R.id.ads_module_banner_ads_view);
    }
    //endregion

    //region Overridden methods
    @Override
    public void bindData(final AdapterItemBaseBean item) {
        // Items that are not ad modules are ignored, so the banner keeps its previous tag and
        // configuration.
        if (item instanceof BaseAdsModuleBean) {
            BaseAdsModuleBean baseAdsModuleBean = (BaseAdsModuleBean) item;

            // Updates ads tag
            this.mUolAds.updateAdsTag(baseAdsModuleBean.getSegmentationTag());

            // Apply segmentation data
            if (baseAdsModuleBean.getSegmentationParams() != null) {
                // A fresh config bean is built on each bind that has params, carrying only this
                // item's params.
                UOLAdsConfigBean uolAdsConfigBean = new UOLAdsConfigBean();
                uolAdsConfigBean.addParams(baseAdsModuleBean.getSegmentationParams());
                this.mUolAds.setUOLAdsConfigBean(uolAdsConfigBean);
            }

            // Called last, after the tag and config have been applied to the view.
            this.mUolAds.updateOnScroll();
        }
    }
    //endregion
}
