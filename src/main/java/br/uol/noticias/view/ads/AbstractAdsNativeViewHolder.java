/*
 * Base list view holder that loads a native content ad on each bind and switches the card among
 * loading, filled and empty visibility states. bindData shows the spinner, stores the item and
 * asks AdsSingleton to load under a fixed tag, with optional segmentation params, through the
 * listener returned by getLoadingListener. Subclasses override that factory to extend the fill
 * step. On success the listener maps the headline, body and first image into the
 * NativeContentAdView and registers the ad. On failure it hides the whole card and reports the
 * stored item to the holder's listener.
 */
package br.uol.noticias.view.ads;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import br.com.obnelia.tools.ads.AdsSingleton;
import br.com.obnelia.tools.ads.controller.UOLNativeAdsListener;
import br.com.obnelia.tools.ads.model.bean.UOLAdsConfigBean;
import br.com.obnelia.tools.base.UOLApplication;
import br.com.obnelia.tools.base.UOLSingleton;
import br.com.obnelia.tools.communication.UOLComm;
import br.com.obnelia.tools.nfvb.model.bean.AdapterItemBaseBean;
import br.com.obnelia.tools.nfvb.view.viewholder.BaseViewHolder;
import br.com.obnelia.tools.views.customtextview.view.CustomTextView;
import br.com.obnelia.tools.views.util.UtilsView;
import br.uol.noticias.R;
import br.uol.noticias.model.bean.modules.parser.BaseAdsModuleBean;

import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Base ViewHolder for ads native cards.
 */
public abstract class AbstractAdsNativeViewHolder extends BaseViewHolder {

    //region Interface(s)
    public interface AdsNativeViewHolderListener {

        //region Methods
        void onError(final AdapterItemBaseBean mItem);
        //endregion
    }
    //endregion

    //region Inner class(es)
    public class NativeAdsLoadingListener implements UOLNativeAdsListener {

        //region Overridden methods
        @Override
        public void onAdFailedToLoad(final int errorCode) {
            // Failure hides the spinner and every content view, so the card is left blank before
            // the error is reported.
            AbstractAdsNativeViewHolder.this.toEmptyState();

            // The holder listener is optional; a null listener just skips the report.
            if (AbstractAdsNativeViewHolder.this.mListener != null) {
                // mItem is read at callback time, so it is the item from the most recent bindData
                // on this holder.
                AbstractAdsNativeViewHolder.this.mListener.onError(AbstractAdsNativeViewHolder.this.mItem);
            }
        }

        /**
         * The asset views are registered on the ad view before the ad is set, so the ads SDK knows
         * which child shows which asset.
         */
        @Override
        public void onContentAdLoaded(final NativeContentAd nativeContentAd) {
            //Background
            AbstractAdsNativeViewHolder.this.mAdView.setImageView(AbstractAdsNativeViewHolder.this.mImageView);

            //Body
            AbstractAdsNativeViewHolder.this.mAdView.setBodyView(AbstractAdsNativeViewHolder.this.mContent);

            //Header
            AbstractAdsNativeViewHolder.this.mAdView.setHeadlineView(AbstractAdsNativeViewHolder.this.mHeader);

            // The application context is used only to read the fallback header string.
            final Context applicationContext = UOLSingleton.getInstance().getApplicationContext();

            //Attrs
            AbstractAdsNativeViewHolder.this.mContent.setText(nativeContentAd.getBody());

            // A null or whitespace-only headline is replaced by the default header text.
            if (StringUtils.isNotBlank(nativeContentAd.getHeadline())) {
                AbstractAdsNativeViewHolder.this.mHeader.setText(nativeContentAd.getHeadline());
            } else {
                AbstractAdsNativeViewHolder.this.mHeader.setText(applicationContext.getText(R.string.ads_native_card_header_default_text));
            }

            //Image
            final List<NativeAd.Image> images = nativeContentAd.getImages();

            // Only the first image is loaded; with an empty list no image request is made.
            if (!images.isEmpty()) {
                // The colour shows while the image downloads and the drawable replaces it if the
                // download fails.
                AbstractAdsNativeViewHolder.this.mImageView.setDefaultImageResId(R.color.ads_native_default_background_color);
                AbstractAdsNativeViewHolder.this.mImageView.setErrorImageResId(R.drawable.photo_image_default);
                UOLComm.getInstance().loadImage(images.get(0).getUri().toString(), AbstractAdsNativeViewHolder.this.mImageView);
            }

            // Registers the native ad with its view
            AbstractAdsNativeViewHolder.this.mAdView.setNativeAd(nativeContentAd);
            // The card becomes visible only after the ad is registered with its view.
            AbstractAdsNativeViewHolder.this.toNormalState();
        }
        //endregion
    }
    //endregion

    //region Fields
    public static final String NATIVE_ADS_TAG = "inicio-native-content";

    // UI Components
    public final NativeContentAdView mAdView;

    public final ProgressBar mProgressBar;
    public final ConstraintLayout mGradientBackground;
    public final CustomTextView mContent;
    public final CustomTextView mHeader;

    public final NetworkImageView mImageView;

    // Other fields
    public final AdsNativeViewHolderListener mListener;
    /**
     * Set on each bind and read by the failure callback; it is public and mutable, unlike the view
     * fields.
     */
    public AdapterItemBaseBean mItem;
    //endregion

    //region Constructors
    public AbstractAdsNativeViewHolder(final View itemView, final AdsNativeViewHolderListener listener) {
        super(itemView);
        // Every id looked up here must exist in the inflated layout, or the matching field is left
        // null.
        this.mAdView = (NativeContentAdView) itemView.findViewById(R.id.ads_native_card);
        this.mProgressBar = (ProgressBar) itemView.findViewById(R.id.ads_native_card_loading);
        this.mGradientBackground = (ConstraintLayout) itemView.findViewById(R.id.ads_native_gradient_background);
        this.mContent = (CustomTextView) itemView.findViewById(R.id.ads_native_card_text);
        this.mHeader = (CustomTextView) itemView.findViewById(R.id.ads_native_card_header);
        this.mImageView = (NetworkImageView) itemView.findViewById(R.id.ads_native_card_image);

        // Other fields
        this.mListener = listener;

        // Setup view holder
        this.setupUI(itemView);
    }
    //endregion

    //region Overridden methods
    @Override
    public void bindData(final AdapterItemBaseBean item) {
        // Entering the loading state first hides content left from a previous bind of this
        // recycled holder until the new ad arrives.
        this.toLoadingState();

        // Keeps a reference to the item for error listener
        this.mItem = item;

        // Get segmentation params from item if available
        UOLAdsConfigBean uolAdsConfigBean = null;
        // A config bean is built only for BaseAdsModuleBean items with non-null params; otherwise
        // null is passed and the ad loads without segmentation.
        if (item instanceof BaseAdsModuleBean && ((BaseAdsModuleBean)item).getSegmentationParams() != null) {
            uolAdsConfigBean = new UOLAdsConfigBean();
            uolAdsConfigBean.addParams(((BaseAdsModuleBean)item).getSegmentationParams());
        }

        // Load native ads
        AdsSingleton.getInstance().loadNativeAds(NATIVE_ADS_TAG,
                                                 AbstractAdsNativeViewHolder.this.getLoadingListener(),
                                                 uolAdsConfigBean,
                                                 UOLApplication.getInstance().getApplicationContext());
    }
    //endregion

    //region Methods
    public CustomTextView getContent() {
        return AbstractAdsNativeViewHolder.this.mContent;
    }

    /**
     * A new listener is created for each bind; subclasses override this to supply their own
     * listener type.
     */
    public UOLNativeAdsListener getLoadingListener() {
        return new NativeAdsLoadingListener();
    }

    /**
     * Puts only the progress bar in the first array and the content views in the last array, the
     * reverse of toNormalState.
     */
    public void toLoadingState() {
        UtilsView.updateVisibility(new View[] { AbstractAdsNativeViewHolder.this.mProgressBar},
                                   null,
                                   new View[] {mGradientBackground, AbstractAdsNativeViewHolder.this.mContent, AbstractAdsNativeViewHolder.this.mHeader,
                                               AbstractAdsNativeViewHolder.this.mImageView});
    }

    private void setupUI(final View itemView) {
    }

    private void toNormalState() {
        UtilsView.updateVisibility(new View[] {mGradientBackground, AbstractAdsNativeViewHolder.this.mContent, AbstractAdsNativeViewHolder.this.mHeader,
                                               AbstractAdsNativeViewHolder.this.mImageView},
                                   null,
                                   new View[] {AbstractAdsNativeViewHolder.this.mProgressBar});
    }

    /**
     * The first array is empty and all five views are in the last array, so the card shows neither
     * spinner nor content.
     */
    private void toEmptyState() {
        UtilsView.updateVisibility(new View[0],
                                   null,
                                   new View[] {AbstractAdsNativeViewHolder.this.mProgressBar, mGradientBackground, AbstractAdsNativeViewHolder.this.mContent,
                                               AbstractAdsNativeViewHolder.this.mHeader, AbstractAdsNativeViewHolder.this.mImageView});
    }
    //endregion
}
