/*
 * Plugs three banner ad kinds into an NFVBAdapter. getItemViewType maps a ModuleBean's module type
 * to a ModuleTypeEnum integer. createViewHolder turns that integer back into the enum, inflates
 * the matching layout through getView and wraps it in an AdsBannerViewHolder. bindData records the
 * holder's view in the AdsCacheViewExtension given to the constructor, under the holder's adapter
 * position. Any item or view type outside the three banner kinds yields -1, null or false.
 */
package br.uol.noticias.controller.ads;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.obnelia.tools.nfvb.controller.NFVBAdapter;
import br.com.obnelia.tools.nfvb.model.bean.AdapterItemBaseBean;
import br.com.obnelia.tools.nfvb.model.bean.viewmodel.LayoutCustomBean;
import br.com.obnelia.tools.nfvb.view.viewholder.BaseViewHolder;
import br.uol.noticias.R;
import br.uol.noticias.controller.module.AdsCacheViewExtension;
import br.uol.noticias.enums.ModuleTypeEnum;
import br.uol.noticias.model.bean.modules.parser.ModuleBean;
import br.uol.noticias.view.ads.AdsBannerViewHolder;

public class AdsAdapterExtension implements NFVBAdapter.NFVBAdapterExtension {

    /**
     * Cache received from the caller; bindData writes each banner view into it, so the same
     * instance can hand that view back by position.
     */
    public final AdsCacheViewExtension mAdsCacheViewExtension;

    public AdsAdapterExtension(AdsCacheViewExtension adsCacheViewExtension) {
        super();
        mAdsCacheViewExtension = adsCacheViewExtension;
    }

    /**
     * Inflates the layout for one banner view type with attachToRoot false, leaving the parent to
     * attach it; returns null for types it does not know.
     */
    private View getView(int viewType, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        ModuleTypeEnum enumValue = getEnumValue(viewType);
        // Switching on a null enum throws NullPointerException, so an unknown viewType must be
        // caught here first.
        if (enumValue == null) {
            return null;
        }

        switch (enumValue) {
            case ADS_BANNER_MODULE: {
                return inflater.inflate(R.layout.ads_module_banner, parent, false);
            }
            case ADS_RECTANGLE_BANNER_MODULE: {
                return inflater.inflate(R.layout.ads_rectangle_banner, parent, false);
            }

            case ADS_MULTISIZED_RECTANGLE_BANNER_MODULE:
                return inflater.inflate(R.layout.ads_multisized_rectangle_banner, parent, false);

            default:
                return null;
        }
    }

    /**
     * Both the view and holder paths convert the adapter's integer through this helper, and every
     * caller treats a null result as an unknown type.
     */
    private ModuleTypeEnum getEnumValue(int viewType) {
        return ModuleTypeEnum.getModuleTypeEnum(viewType);
    }

    @Override
    public BaseViewHolder createViewHolder(int viewType, ViewGroup parent) {

        ModuleTypeEnum enumValue = getEnumValue(viewType);
        if (enumValue == null) {
            return null;
        }

        // All three banner kinds share AdsBannerViewHolder; only the layout differs, and getView
        // picks it from the same viewType.
        switch (enumValue) {

            case ADS_BANNER_MODULE:
                return new AdsBannerViewHolder(getView(viewType, parent));
            case ADS_RECTANGLE_BANNER_MODULE:
                return new AdsBannerViewHolder(getView(viewType, parent));
            case ADS_MULTISIZED_RECTANGLE_BANNER_MODULE:
                return new AdsBannerViewHolder(getView(viewType, parent));
            default:
                return null;

        }
    }

    @Override
    public int getItemViewType(AdapterItemBaseBean adapterItemBaseBean) {
        if (adapterItemBaseBean instanceof ModuleBean) {
            switch (((ModuleBean) adapterItemBaseBean).getModuleType()) {

                case BANNER_STICK:
                    return ModuleTypeEnum.ADS_BANNER_MODULE.getValue();

                case BANNER_RECTANGLE: {
                    return ModuleTypeEnum.ADS_RECTANGLE_BANNER_MODULE.getValue();
                }
                case BANNER_MULTISIZED_RECTANGLE: {
                    return ModuleTypeEnum.ADS_MULTISIZED_RECTANGLE_BANNER_MODULE.getValue();
                }

                default:
                    return -1;
            }
        }
        return -1;
    }

    /**
     * No ad content is filled in here; for the three banner types the holder's itemView is stored
     * in the cache keyed by holder.getAdapterPosition() rather than viewPosition, and true reports
     * the item as bound.
     */
    @Override
    public boolean bindData(BaseViewHolder holder, int itemType,
                            LayoutCustomBean layoutCustomBean,
                            NFVBAdapter.InternalViewHolderListener listener,
                            AdapterItemBaseBean itemBase, int viewPosition) {

        ModuleTypeEnum enumValue = getEnumValue(itemType);
        if (enumValue == null) {
            return false;
        }

        switch (enumValue) {
            case ADS_BANNER_MODULE: {
                mAdsCacheViewExtension.saveView(holder.getAdapterPosition(), holder.itemView);
                return true;
            }
            case ADS_RECTANGLE_BANNER_MODULE: {
                mAdsCacheViewExtension.saveView(holder.getAdapterPosition(), holder.itemView);
                return true;
            }
            case ADS_MULTISIZED_RECTANGLE_BANNER_MODULE: {
                mAdsCacheViewExtension.saveView(holder.getAdapterPosition(), holder.itemView);
                return true;
            }
            default:
                return false;
        }

    }

    /**
     * Banner items are never treated as headline or highlight cards.
     */
    @Override
    public boolean isHeadlineOrHighlight(int itemType) {
        return false;
    }

    /**
     * Banner items never ask to skip the adapter's margins.
     */
    @Override
    public boolean avoidMargin(int itemType) {
        return false;
    }
}
