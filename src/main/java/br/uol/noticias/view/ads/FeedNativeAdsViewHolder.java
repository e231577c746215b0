/*
 * Adds a call-to-action button to the native ad card. Its listener subclass shows and labels the
 * button, or hides it, before delegating to the base fill step. toLoadingState also hides the
 * button. The constructor registers the button as the call-to-action view when the root view is a
 * NativeContentAdView, and changePaddingBottom switches the bottom padding for compare mode.
 */
package br.uol.noticias.view.ads;

import android.view.View;
import android.widget.Button;

import br.com.obnelia.tools.ads.controller.UOLNativeAdsListener;
import br.com.obnelia.tools.views.util.UtilsView;
import br.uol.noticias.R;

import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import org.apache.commons.lang3.StringUtils;

/**
 * ViewHolder for native ads on feeds.
 */
public class FeedNativeAdsViewHolder extends AbstractAdsNativeViewHolder {

    //region Inner Class(es)
    public class FeedNativeAdsLoadingListener extends NativeAdsLoadingListener {

        //region Constructors
        private FeedNativeAdsLoadingListener() {
        }
        //endregion

        //region Overridden methods
        @Override
        public void onContentAdLoaded(final NativeContentAd nativeContentAd) {

            // A null or whitespace-only call-to-action sets the button to GONE, so it takes no
            // space in the card.
            final CharSequence callToAction = nativeContentAd.getCallToAction();
            if (StringUtils.isNotBlank(callToAction)) {
                FeedNativeAdsViewHolder.this.mAdButton.setVisibility(View.VISIBLE);
                FeedNativeAdsViewHolder.this.mAdButton.setText(callToAction);
            } else{
                FeedNativeAdsViewHolder.this.mAdButton.setVisibility(View.GONE);
            }

            // Delegating after the button is set keeps the button's state, because the base
            // toNormalState does not touch the button.
            super.onContentAdLoaded(nativeContentAd);
        }
        //endregion
    }
    //endregion

    //region Fields
    // UI Component
    public final Button mAdButton;
    //endregion

    //region Constructors
    public FeedNativeAdsViewHolder(final View itemView, final AdsNativeViewHolderListener listener) {
        super(itemView, listener);
        // Assigned after super(), so the base constructor's own setupUI cannot use this button;
        // this class's setupUI runs afterwards.
        this.mAdButton = itemView.findViewById(R.id.ads_native_feed_card_action_button);

        // Setup view holder
        setupUI();
    }
    //endregion

    //region Methods
    /**
     * Set the view holder padding.
     *
     * @param isCompareMode True if compare is enabled or false otherwise
     */
    public void changePaddingBottom(final boolean isCompareMode) {
        // Left, top and right padding are kept as they are, and only the bottom padding changes.
        int paddingLeft = this.itemView.getPaddingLeft();
        int paddingRight = this.itemView.getPaddingRight();
        int paddingTop = this.itemView.getPaddingTop();
        int paddingBottom = 0;

        // Compare mode uses feed_card_vertical_padding for the bottom; otherwise the bottom
        // padding becomes 0.
        if (isCompareMode) {
            paddingBottom = this.itemView.getResources().getDimensionPixelSize(R.dimen.feed_card_vertical_padding);
        }

        this.itemView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * The base bindData calls this method, so feed cards get the button-aware listener without
     * overriding bindData.
     */
    @Override
    public UOLNativeAdsListener getLoadingListener() {
        return new FeedNativeAdsLoadingListener();
    }

    @Override
    public void toLoadingState() {
        super.toLoadingState();
        // Both show arrays are null, so this only hides the button; it reappears only when a
        // loaded ad has a call-to-action.
        UtilsView.updateVisibility(null, null, new View[] {FeedNativeAdsViewHolder.this.mAdButton});
    }

    private void setupUI() {
        // Registration is on the root item view itself, not on the base mAdView found by id, and
        // it is skipped when the root has a different type.
        if (this.itemView instanceof NativeContentAdView) {
            ((NativeContentAdView) this.itemView).setCallToActionView(this.mAdButton);
        }
    }
    //endregion
}
