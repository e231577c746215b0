package br.uol.noticias.view.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import br.com.obnelia.tools.ads.AdsSingleton;
import br.com.obnelia.tools.ads.model.bean.UOLAdsConfigBean;
import br.com.obnelia.tools.ads.view.UOLAds;
import br.com.obnelia.tools.base.view.AbstractUOLFragment;
import br.com.obnelia.tools.base.view.baselayout.BaseViewHolder;
import br.com.obnelia.tools.nfvb.controller.NFVBAdapter;
import br.com.obnelia.tools.nfvb.model.bean.AdapterItemBaseBean;
import br.uol.noticias.R;
import br.uol.noticias.controller.module.AdsCacheViewExtension;
import br.uol.noticias.model.bean.modules.parser.BaseAdsModuleBean;
import br.uol.noticias.model.business.modules.CollapsibleSectionManagerInterface;
import br.uol.noticias.model.business.modules.ModulesManagerInterface;

import java.util.Iterator;

/**
 * Fragment who extends this class dinamically placing an ads that you default sets on the bottom of screen.
 * Note: not all fragment that display ads extends this class.
 */
public abstract class AdsStickBaseFragment extends AbstractUOLFragment {

    /**
     * Stick ads related UI.
     */
    public AdsStickUI mUI;
    /**
     * Bean with ads like tag and fields to filter into DFP.
     */
    public BaseAdsModuleBean mStickBean;

    /**
     * @return a new {@link UOLAdsConfigBean} holding the segmentation params of the stick bean, if any.
     * @see UOLAdsConfigBean
     */
    @Override
    public UOLAdsConfigBean getUOLAdsConfigBean() {
        // A new bean is built on every call, so params never carry over between calls. With no
        // stick bean or no segmentation params, an empty config is returned.
        UOLAdsConfigBean uolAdsConfigBean = new UOLAdsConfigBean();
        if (mStickBean != null && mStickBean.getSegmentationParams() != null) {
            uolAdsConfigBean.addParams(mStickBean.getSegmentationParams());
        }
        return uolAdsConfigBean;
    }

    @Override
    public void onResumeUOL(final boolean viewCreated) {
        super.onResumeUOL(viewCreated);

        // mUI stays null until setUI is called. Until then a resume only runs the base behavior.
        if (mUI != null) {
            mUI.updateAdsVisibility();
        }
    }

    /**
     * Just remove empty {@link BaseAdsModuleBean} but positions needs to be updated.
     *
     * @param adapter      items adapter.
     * @param manager      contains all modules (positions and bean's).
     * @param adsExtension ads cache extension whose positions are adjusted.
     * @param className    class name passed to the modules manager.
     */
    public void removeAdsModulesFromAdapter(final NFVBAdapter adapter, final ModulesManagerInterface manager, final AdsCacheViewExtension adsExtension, String className) {
        // Both counters advance for every visited item, removed ones included. position is the
        // zero-based index in iteration order and positionToAdjust is that index plus one: the
        // third item gives 2 and 3.
        int positionToAdjust = 0;
        int position = -1;
        Iterator<AdapterItemBaseBean> iterator = adapter.getItems().iterator();
        while (iterator.hasNext()) {
            position = position + 1;
            positionToAdjust = positionToAdjust + 1;
            AdapterItemBaseBean item = iterator.next();
            if (item instanceof BaseAdsModuleBean) {
                // The ads extension is shifted before the item leaves the adapter. The manager and
                // the collapsible sections are then told about the removal at the same position.
                adsExtension.adjustPositions(positionToAdjust);
                adapter.removeItem(item);
                // With a null manager only the adapter, the ads extension and the section ranges
                // are updated.
                if (manager != null) {
                    manager.updateModulesPositionAfterItemRemoved(position, className);
                }
                if (getCollapsibleSectionManager() != null) {
                    getCollapsibleSectionManager().updateSectionRangesAfterItemRemoved(position);
                }
            }
        }
    }

    /**
     * Method to send the {@link BaseAdsModuleBean} to be considered.
     *
     * @param mStickBean bean with ads filter settings.
     */
    public void setStickBean(BaseAdsModuleBean mStickBean) {
        this.mStickBean = mStickBean;
    }

    /**
     * @param mUI stick ads related UI.
     */
    public void setUI(AdsStickUI mUI) {
        this.mUI = mUI;
    }

    /**
     * Returns null by default, so section ranges are only updated when a subclass overrides this.
     */
    public CollapsibleSectionManagerInterface getCollapsibleSectionManager() {
        return null;
    }

    /**
     * Some screens can have some rules to hide or show ads when scroll occurs.
     * Implemented just the simplest scroll listener.
     */
    public abstract class AdsStickUI extends BaseViewHolder {

        /**
         * Total scroll that matters to show or hide the ads
         * Other scroll events are ignored.
         */
        public int mScrollY = 0;
        /**
         * Flag to indicate if the ads have being showing in the screen or not.
         */
        public boolean mShowedStickBanner = false;
        /**
         * Instance of ads with a filters to show or hide.
         */
        public UOLAds mUolAds;

        /**
         * Create the UI of screen.
         *
         * @param container base view.
         */
        public AdsStickUI(final View container) {
            super(container);
        }

        /**
         * Resets the stick banner state and the accumulated scroll.
         */
        public void resetStickBanner() {
            mShowedStickBanner = false;
            mScrollY = 0;
        }

        /**
         * Sets the {@link UOLAds} widget to be controlled.
         *
         * @param mUolAds instance to control the widget.
         */
        public void setStickAds(UOLAds mUolAds) {
            this.mUolAds = mUolAds;
        }

        /**
         * Shows or hides the banner/ads, if ads are enabled and the ad unit is not empty.
         *
         * @param mShowedStickBanner whether the banner/ads should be shown.
         */
        public void toggleStickBannerVisibility(boolean mShowedStickBanner) {
            // The banner is shown only if the ads bean exists, ads are enabled, the caller asks to
            // show it and the ad unit is not empty. Otherwise the flag is cleared and the widget
            // hidden. mUolAds must be set through setStickAds first.
            if (AdsSingleton.getInstance().getAdsBean() != null && AdsSingleton.getInstance().getAdsBean().isEnabled() && mShowedStickBanner && !mUolAds.isAdUnitEmpty()) {
                this.mShowedStickBanner = true;
                updateAdsVisibility();
            } else {
                this.mShowedStickBanner = false;
                mUolAds.setVisibility(View.GONE);
            }
            // This reports the flag, not the real visibility: a banner hidden by scroll still
            // reports true.
            onBannerVisibilityChanged(this.mShowedStickBanner);
        }

        /**
         * Shows or hides the {@link UOLAds} widget based on the flag, the ads settings and the scroll.
         */
        public void updateAdsVisibility() {
            if (mShowedStickBanner && AdsSingleton.getInstance().getAdsBean() != null && AdsSingleton.getInstance().getAdsBean().isEnabled()) {
                // The banner hides once the accumulated scroll passes the hide area in pixels and
                // comes back when scrolling reduces it. With a 150 px area, scrolling down 200
                // hides it; scrolling up 60 leaves 140 and shows it again.
                if (mScrollY > AdsStickBaseFragment.this.getResources().getDimensionPixelSize(R.dimen.ads_banner_hide_area)) {
                    mUolAds.setVisibility(View.GONE);
                } else {
                    mUolAds.setVisibility(View.VISIBLE);
                    // Config and tag are pushed on every visible update, so stick bean changes
                    // reach the widget. A null tag keeps the widget's previous tag.
                    mUolAds.setUOLAdsConfigBean(AdsStickBaseFragment.this.getUOLAdsConfigBean());
                    final String adsTag = AdsStickBaseFragment.this.getAdsTag();
                    if (adsTag != null) {
                        mUolAds.updateAdsTag(adsTag);
                    }
                    mUolAds.updateOnResume();
                }
            } else {
                // Only this branch reports false; hiding because of scroll sends no notification.
                mUolAds.setVisibility(View.GONE);
                onBannerVisibilityChanged(false);
            }
        }

        /**
         * Reset the {@link UOLAds} widget evaluation.
         */
        public void updateAdsVisibilityOnTop() {
            // Treats the list as back at the top, so the banner can show again if the flag allows
            // it.
            mScrollY = 0;
            updateAdsVisibility();
        }

        /**
         * @param shown change UI layout based on mShowedStickBanner.
         */
        public void onBannerVisibilityChanged(boolean shown) {
            // Empty
        }

        /**
         * Class to control the scroll direction.
         */
        public class AdsVisibilityControlScrollListener extends RecyclerView.OnScrollListener {

            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dX, final int dY) {
                super.onScrolled(recyclerView, dX, dY);
                // dY is positive when scrolling down and negative when scrolling up. mScrollY is
                // therefore the net offset since the last reset and is never clamped.
                mScrollY = mScrollY + dY;
                updateAdsVisibility();
            }
        }
    }
}
