/*
 * Binds superphoto timeline cards into one view holder, with the layout picked by card type. Album
 * and video cards share the album/video layout, while news, blog and any other type get the plain
 * superphoto layout. bindData runs the base binding first, then the shared title, header, subtitle
 * and image binding, then one type-specific step chosen by the runtime class of the card data. The
 * shared step only acts on BaseNFVBCard data. The album and video steps set an icon and a divider
 * color, and the blog step colors the blogger name by whether a photo is present.
 */
package br.com.obnelia.tools.nfvb.view.timeline

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import br.com.obnelia.tools.communication.UOLComm
import br.com.obnelia.tools.nfvb.R
import br.com.obnelia.tools.timeline.view.inflate
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCard
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCardData
import br.com.obnelia.tools.views.customtextview.view.CustomTextView

import com.android.volley.toolbox.NetworkImageView

class SuperPhotoViewHolder(parent: ViewGroup, cardType: NFVBCardType) : NFVBViewHolder(parent.inflateByType(cardType)) {

    companion object {
        /**
         * This is a companion extension because it is called in the superclass constructor
         * argument, where instance members cannot yet be used.
         */
        fun ViewGroup.inflateByType(cardType: NFVBCardType): View {
            val layoutId = when(cardType) {
                NFVBCardType.NEWS_SUPER_PHOTO -> R.layout.superphoto_card
                NFVBCardType.ALBUM_SUPER_PHOTO -> R.layout.superphoto_card_album_video
                NFVBCardType.VIDEO_SUPER_PHOTO -> R.layout.superphoto_card_album_video
                NFVBCardType.BLOG_SUPER_PHOTO -> R.layout.superphoto_card
                else -> R.layout.superphoto_card
            }
            return inflate(layoutId)
        }
    }

    override fun bindData(data: TimelineCard) {
        super.bindData(data)
        val cardData = data.cardData
        bindGeneralData(cardData)
        // There is no else branch, so other card data types, such as news, get only the general
        // binding.
        when(cardData) {
            is AlbumCard -> bindAlbumData()
            is VideoCard -> bindVideoData()
            is BlogCard -> bindBlogData(cardData)
        }
    }

    private fun bindGeneralData(bean: TimelineCardData) {
        // For any other data type, the text, header and image views are left untouched.
        if (bean !is BaseNFVBCard) return

        containerView.findViewById<TextView>(R.id.card_text).text = bean.title
        containerView.findViewById<TextView>(R.id.card_text).requestLayout()
        setHeaderText(bean.header)
        updateHeaderStyle(bean.hotNews)

        containerView.findViewById<TextView>(R.id.card_subtext).text = bean.subtitle

        // With a null image, the image view is not reset and no load is started.
        bean.image?.let { imageSrc ->
            containerView.findViewById<NetworkImageView>(R.id.card_image).apply {
                // The default image is a color resource, shown while the load is in progress; the
                // error image replaces it if the load fails.
                val colorBackground = R.color.gray_intermediary_b
                setDefaultImageResId(colorBackground)
                setErrorImageResId(R.drawable.photo_image_default)
                UOLComm.getInstance().loadImage(imageSrc, containerView.findViewById<NetworkImageView>(R.id.card_image))
            }
        }
    }

    private fun bindBlogData(bean: BlogCard) {
        val textColor = R.color.card_textColor
        // True only when the image view exists and the blog card has a non-empty image URL. A
        // missing view counts as no photo.
        val hasPhoto = containerView.findViewById<NetworkImageView>(R.id.card_image)?.run {
            (!bean.image.isNullOrEmpty())
        } ?: false
        // For example, a blog card with an empty image string gives hasPhoto false, so the name
        // uses card_without_photo_text_color.
        val textColorCardNoPhoto = if (!hasPhoto) R.color.card_without_photo_text_color else textColor

        bean.bloggerName.let {
            containerView.findViewById<TextView>(R.id.card_blogger_name).text = it
            containerView.findViewById<TextView>(R.id.card_blogger_name).setTextColor(ContextCompat.getColor(itemView.context, textColorCardNoPhoto))
            containerView.findViewById<TextView>(R.id.card_blogger_name).requestLayout()
        }

        // The blog layout's card_text must be a CustomTextView for this lookup to match the
        // parameter type.
        adjustTextIcon(bean, containerView.findViewById<CustomTextView>(R.id.card_text))
    }

    private fun bindAlbumData() {
        val colorButton = R.color.card_album_video_with_photo_divisor_background
        containerView.findViewById<ImageView>(R.id.card_album_video_icon).setImageResource(R.drawable.ic_photo)
        containerView.findViewById<View>(R.id.card_album_video_divider).setBackgroundColor(ContextCompat.getColor(itemView.context, colorButton))
    }

    /**
     * This matches bindAlbumData except for the icon.
     */
    private fun bindVideoData() {
        val colorButton = R.color.card_album_video_with_photo_divisor_background
        containerView.findViewById<ImageView>(R.id.card_album_video_icon).setImageResource(R.drawable.ic_video)
        containerView.findViewById<View>(R.id.card_album_video_divider).setBackgroundColor(ContextCompat.getColor(itemView.context, colorButton))
    }
}
