/*
 * Binds headline cards for news, albums, videos and blogs to a view whose layout is chosen by card
 * type. The constructor inflates through the companion extension inflateByType. bindData runs the
 * superclass binding, then the shared title, header and image binding, then one binder picked by
 * the runtime class of the card data. Blog cards reuse the news headline layouts and add a blogger
 * name whose colour depends on whether a photo is shown.
 */
package br.com.obnelia.tools.nfvb.view.timeline

import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import br.com.obnelia.tools.communication.UOLComm
import br.com.obnelia.tools.nfvb.R
import br.com.obnelia.tools.timeline.view.inflate
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCard
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCardData
import br.com.obnelia.tools.views.customtextview.view.CustomTextView

import com.android.volley.toolbox.NetworkImageView

class HeadlineViewHolder(parent: ViewGroup, cardType: NFVBCardType) : NFVBViewHolder(parent.inflateByType(cardType)) {

    private fun bindBlogData(bean: BlogCard) {
        // The regular text colour is used only when the layout has an image view and the card has an image
        val image = containerView.findViewById<NetworkImageView>(R.id.card_image)
        val textColorRes = if (image !=null && !bean.image.isNullOrEmpty()) {
            R.color.card_textColor
        } else {
            R.color.card_without_photo_text_color
        }

        val name = bean.bloggerName

        containerView.findViewById<CustomTextView>(R.id.card_blogger_name).text = name
        containerView.findViewById<CustomTextView>(R.id.card_blogger_name).setTextColor(ContextCompat.getColor(itemView.context, textColorRes))
        containerView.findViewById<CustomTextView>(R.id.card_blogger_name).requestLayout()

        val textView = containerView.findViewById<CustomTextView>(R.id.card_text)
        // This runs after bindGeneralData has set the title, so adjustTextIcon receives a text
        // view that already holds the card title.
        adjustTextIcon(bean, textView)
    }

    /**
     * Binds the fields shared by all card kinds; data that is not a BaseNFVBCard leaves every view
     * unchanged.
     */
    private fun bindGeneralData(bean: TimelineCardData) {
        if (bean is BaseNFVBCard) {
            containerView.findViewById<CustomTextView>(R.id.card_text).text = bean.title
            containerView.findViewById<CustomTextView>(R.id.card_text).requestLayout()
            setHeaderText(bean.header)
            updateHeaderStyle(bean.hotNews)

            // Loading is skipped only for a null image, so an empty string still reaches
            // loadImage, unlike the isNullOrEmpty check in bindBlogData. The grey colour shows
            // while loading, and the default photo drawable shows on failure.
            bean.image?.let{
                containerView.findViewById<NetworkImageView>(R.id.card_image).setDefaultImageResId(R.color.gray_intermediary_b)
                containerView.findViewById<NetworkImageView>(R.id.card_image).setErrorImageResId(R.drawable.photo_image_default)
                UOLComm.getInstance().loadImage(it, containerView.findViewById<NetworkImageView>(R.id.card_image))
            }
        }
    }

    /**
     * The superclass binding runs first, then the shared fields, then at most one type-specific
     * binder; any other card data class gets only the shared binding.
     */
    override fun bindData(data: TimelineCard) {
        super.bindData(data)
        val bean = data.cardData
        bindGeneralData(bean)

        if (bean is AlbumCard) {
            bindAlbumData(bean)
        } else if( bean is VideoCard) {
            bindVideoData(bean)
        } else if (bean is BlogCard) {
            bindBlogData(bean)
        }
    }

    companion object {
        /**
         * This lives in the companion because it must run inside the superclass constructor call,
         * before the holder exists. Blog types reuse the news layouts, and any unlisted type falls
         * back to highlight_card, so NFVBCardType.LIVE would inflate highlight_card.
         */
        fun ViewGroup.inflateByType(cardType: NFVBCardType): View {
            val layoutId = when (cardType) {
                NFVBCardType.NEWS_HEADLINE -> R.layout.headline_card
                NFVBCardType.NEWS_HEADLINE_NO_PHOTO -> R.layout.headline_card_without_photo

                NFVBCardType.ALBUM_HEADLINE -> R.layout.headline_card_album
                NFVBCardType.ALBUM_HEADLINE_NO_PHOTO -> R.layout.headline_card_album_without_photo

                NFVBCardType.VIDEO_HEADLINE -> R.layout.headline_card_video
                NFVBCardType.VIDEO_HEADLINE_NO_PHOTO -> R.layout.headline_card_video_without_photo

                NFVBCardType.BLOG_HEADLINE -> R.layout.headline_card
                NFVBCardType.BLOG_HEADLINE_NO_PHOTO -> R.layout.headline_card_without_photo

                else -> R.layout.highlight_card
            }
            return inflate(layoutId)
        }
    }
}
