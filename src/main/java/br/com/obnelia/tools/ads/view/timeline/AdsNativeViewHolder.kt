package br.com.obnelia.tools.ads.view.timeline

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.LayoutRes

import br.com.obnelia.tools.ads.AdsSingleton
import br.com.obnelia.tools.ads.controller.UOLNativeAdsListener
import br.com.obnelia.tools.ads.model.bean.UOLAdsConfigBean
import br.com.obnelia.tools.timeline.view.TimelineBaseViewHolder
import br.com.obnelia.tools.timeline.view.inflate
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCard
import br.com.obnelia.tools.uolads.R

import com.google.android.gms.ads.formats.NativeContentAd
import com.google.android.gms.ads.formats.NativeContentAdView

/**
 * Native ad card: loads the ad of the card's tag and shows its headline and image; hidden until the ad
 * arrives, and for good when it fails.
 */
abstract class AdsNativeViewHolder(parent: ViewGroup, @LayoutRes layout: Int) :
    TimelineBaseViewHolder(parent.inflate(layout), false), UOLNativeAdsListener {

    private val adView: NativeContentAdView = containerView.findViewById(R.id.ads_native_card_view)

    override fun bindData(data: TimelineCard) {
        val card = data.cardData as? AdsCard ?: return
        adView.visibility = View.GONE
        AdsSingleton.getInstance().loadNativeAds(card.segmentationTag, this,
            UOLAdsConfigBean().apply { addParams(card.segmentationParams) }, containerView.context)
    }

    override fun onAdFailedToLoad(errorCode: Int) {
        adView.visibility = View.GONE
    }

    override fun onContentAdLoaded(nativeContentAd: NativeContentAd) {
        val headline = containerView.findViewById<TextView>(R.id.ads_native_card_headline)
        val image = containerView.findViewById<ImageView>(R.id.ads_native_card_image)
        headline.text = nativeContentAd.headline
        nativeContentAd.images.firstOrNull()?.let { image.setImageDrawable(it.drawable) }
        adView.headlineView = headline
        adView.imageView = image
        adView.setNativeAd(nativeContentAd)
        adView.visibility = View.VISIBLE
    }
}

class AdsNativeFeedViewHolder(parent: ViewGroup) : AdsNativeViewHolder(parent, R.layout.ads_native_card_feed)

class AdsNativeHighlightViewHolder(parent: ViewGroup) : AdsNativeViewHolder(parent, R.layout.ads_native_card_highlight)
