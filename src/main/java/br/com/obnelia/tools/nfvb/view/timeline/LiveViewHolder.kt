/*
 * Binds live cards, inflating the layout with a photo only for NFVBCardType.LIVE and the plain
 * live layout for every other type. bindData passes the card data straight to the shared binder.
 * That binder sets the title, toggles the live header under one layout setting and loads a
 * circular image.
 */
package br.com.obnelia.tools.nfvb.view.timeline

import android.view.View
import android.view.ViewGroup

import br.com.obnelia.tools.communication.UOLComm
import br.com.obnelia.tools.communication.networkcircleimageview.view.NetworkCircleImageView
import br.com.obnelia.tools.nfvb.R
import br.com.obnelia.tools.timeline.view.inflate
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCard
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCardData
import br.com.obnelia.tools.views.customtextview.view.CustomTextView

class LiveViewHolder(parent: ViewGroup, cardType: NFVBCardType) : NFVBViewHolder(parent.inflateByType(cardType)) {
    private fun bindGeneralData(bean: TimelineCardData) {
        if (bean is BaseNFVBCard) {
            containerView.findViewById<CustomTextView>(R.id.card_text).text = bean.title
            containerView.findViewById<CustomTextView>(R.id.card_text).requestLayout()

            // The header is changed only under the LIVE_HEADER_CONFIG layout setting; otherwise it
            // keeps the visibility from the inflated layout or from an earlier binding.
            if (customLayout == NFVBCustomLayout.LIVE_HEADER_CONFIG) {
                containerView.findViewById<View>(R.id.live_card_header).visibility = if (bean.showLiveHeader) View.VISIBLE else View.GONE
            }

            // A null image skips loading. The grey colour shows while loading, and the default
            // photo shows on failure.
            bean.image?.let{
                containerView.findViewById<NetworkCircleImageView>(R.id.card_image).setDefaultImageResId(R.color.gray_intermediary_b)
                containerView.findViewById<NetworkCircleImageView>(R.id.card_image).setErrorImageResId(R.drawable.photo_image_default)
                UOLComm.getInstance().loadImage(it, containerView.findViewById<NetworkCircleImageView>(R.id.card_image))
            }
        }
    }

    override fun bindData(data: TimelineCard) {
        val bean = data.cardData
        bindGeneralData(bean)
    }

    companion object {
        fun ViewGroup.inflateByType(cardType: NFVBCardType): View {
            val layoutId = when (cardType) {
                NFVBCardType.LIVE -> R.layout.live_card_with_photo
                else -> R.layout.live_card
            }
            return inflate(layoutId)
        }
    }


}
