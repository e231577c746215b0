package br.uol.noticias.view.ads;

import android.view.View;

/**
 * ViewHolder for native ads on highlights.
 */
public class HighlightNativeAdsViewHolder extends AbstractAdsNativeViewHolder {

    //region Constructors
    public HighlightNativeAdsViewHolder(final View itemView, final AdsNativeViewHolderListener listener) {
        // Uses the base listener and states with no extra views.
        super(itemView, listener);
    }
    //endregion
}
