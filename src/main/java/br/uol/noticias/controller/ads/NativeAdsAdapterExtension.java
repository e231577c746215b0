/*
 * Plugs two native ad card kinds, highlight and feed, into an NFVBAdapter in the same way as the
 * banner extension. getItemViewType maps a ModuleBean's module type to a ModuleTypeEnum value, and
 * createViewHolder inflates the matching card and gives each holder its own AdsNativeListener.
 * bindData stores the holder's view in the AdsCacheViewExtension by adapter position. When a
 * holder reports an error through its listener, the failed item is passed on to the
 * InvalidAdsListener given to the constructor.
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
import br.uol.noticias.model.bean.modules.ModulesEnum;
import br.uol.noticias.model.bean.modules.parser.ModuleBean;
import br.uol.noticias.view.ads.AbstractAdsNativeViewHolder;
import br.uol.noticias.view.ads.FeedNativeAdsViewHolder;
import br.uol.noticias.view.ads.HighlightNativeAdsViewHolder;

public class NativeAdsAdapterExtension implements NFVBAdapter.NFVBAdapterExtension {

    /**
     * Cache received from the caller; bindData stores each native card's view in it keyed by
     * adapter position.
     */
    public final AdsCacheViewExtension mAdsCacheViewExtension;

    /**
     * Non-static inner class, so it reads the enclosing extension's mInvalidAdsListener; the
     * private constructor keeps creation inside this extension, one instance per view holder.
     */
    public class AdsNativeListener implements AbstractAdsNativeViewHolder.AdsNativeViewHolderListener {

        private AdsNativeListener() {
        }

        @Override
        public void onError(AdapterItemBaseBean adsObject) {
            // A null listener is allowed; errors are then dropped silently.
            if (mInvalidAdsListener != null) {
                mInvalidAdsListener.invalid(adsObject);
            }
        }
    }

    /**
     * Receives items whose native ad failed, forwarded by every AdsNativeListener this extension
     * creates; may be null.
     */
    public final InvalidAdsListener mInvalidAdsListener;

    public NativeAdsAdapterExtension(InvalidAdsListener invalidAdsListener, AdsCacheViewExtension adsCacheViewExtension) {
        super();
        mAdsCacheViewExtension = adsCacheViewExtension;
        mInvalidAdsListener = invalidAdsListener;
    }

    /**
     * Inflates the highlight or feed card layout with attachToRoot false; any other type yields
     * null.
     */
    private View getView(int viewType, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        ModuleTypeEnum enumValue = getEnumValue(viewType);
        if (enumValue == null) {
            return null;
        }

        switch (enumValue) {
            case HIGHLIGHT_NATIVE_ADS:
                return inflater.inflate(R.layout.ads_native_highlight_card, parent, false);

            case FEED_NATIVE_ADS:
                return inflater.inflate(R.layout.ads_native_feed_card, parent, false);

            default:
                return null;
        }
    }

    private ModuleTypeEnum getEnumValue(int viewType) {
        return ModuleTypeEnum.getModuleTypeEnum(viewType);
    }

    @Override
    public BaseViewHolder createViewHolder(int viewType, ViewGroup parent) {

        ModuleTypeEnum enumValue = getEnumValue(viewType);
        if (enumValue == null) {
            return null;
        }

        // Each holder gets a fresh AdsNativeListener that reports back to this extension's
        // mInvalidAdsListener.
        switch (enumValue) {

            case HIGHLIGHT_NATIVE_ADS:
                return new HighlightNativeAdsViewHolder(getView(viewType, parent), new AdsNativeListener());

            case FEED_NATIVE_ADS:
                return new FeedNativeAdsViewHolder(getView(viewType, parent), new AdsNativeListener());

            default:
                return null;
        }
    }

    /**
     * Uses == against the ModulesEnum constants, so a non-ModuleBean item or any other module type
     * falls through to -1; for example, FEED_NATIVE_ADS maps to
     * ModuleTypeEnum.FEED_NATIVE_ADS.getValue().
     */
    @Override
    public int getItemViewType(AdapterItemBaseBean adapterItemBaseBean) {
        if (adapterItemBaseBean instanceof ModuleBean) {

            if (((ModuleBean) adapterItemBaseBean).getModuleType() == ModulesEnum.HIGHLIGHT_NATIVE_ADS) {
                return ModuleTypeEnum.HIGHLIGHT_NATIVE_ADS.getValue();
            } else if (((ModuleBean) adapterItemBaseBean).getModuleType() == ModulesEnum.FEED_NATIVE_ADS) {
                return ModuleTypeEnum.FEED_NATIVE_ADS.getValue();
            }
        }
        return -1;
    }

    @Override
    public boolean bindData(BaseViewHolder holder, int itemType,
                            LayoutCustomBean layoutCustomBean,
                            NFVBAdapter.InternalViewHolderListener listener,
                            AdapterItemBaseBean itemBase, int viewPosition) {
        boolean isBind = false;
        ModuleTypeEnum enumValue = getEnumValue(itemType);

        // Equality checks rather than a switch, so a null enum from an unknown itemType simply
        // leaves isBind false.
        if (enumValue == ModuleTypeEnum.HIGHLIGHT_NATIVE_ADS || enumValue == ModuleTypeEnum.FEED_NATIVE_ADS) {
            mAdsCacheViewExtension.saveView(holder.getAdapterPosition(), holder.itemView);
            isBind = true;
        }

        return isBind;

    }

    @Override
    public boolean isHeadlineOrHighlight(int itemType) {
        // True only for the highlight native type; feed cards and unknown types answer false.
        ModuleTypeEnum enumValue = getEnumValue(itemType);
        return enumValue != null && enumValue == ModuleTypeEnum.HIGHLIGHT_NATIVE_ADS;
    }

    @Override
    public boolean avoidMargin(int itemType) {
        // Native ad cards never ask to skip the adapter's margins.
        return false;
    }

    /**
     * Callback for items whose native ad reported an error through its view holder.
     */
    public interface InvalidAdsListener {
        void invalid(AdapterItemBaseBean adapterItemBaseBean);
    }
}
