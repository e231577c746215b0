/*
 * Binds highlight cards for news, albums, videos and blogs to a layout chosen by card type through
 * the companion inflateByType. bindData runs the superclass binding first, then sets the title
 * typeface from the hot-news flag. After that come the shared title, header and image binding, and
 * finally one binder chosen by the runtime class of the card data. Blog cards reuse the news
 * highlight layouts and colour the blogger name by photo presence.
 */
package br.com.obnelia.tools.nfvb.view.timeline

import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import br.com.obnelia.tools.communication.UOLComm
import br.com.obnelia.tools.nfvb.R
import br.com.obnelia.tools.timeline.view.inflate
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCard
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCardData
import br.com.obnelia.tools.views.customtextview.view.CustomTextView

import com.android.volley.toolbox.NetworkImageView

class HighlightViewHolder(parent: ViewGroup, cardType: NFVBCardType) : NFVBViewHolder(parent.inflateByType(cardType)) {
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
        // This runs after the title text is set, so adjustTextIcon gets a view that already holds
        // the current title.
        adjustTextIcon(bean, textView)
    }

    /**
     * Shared binding for every card kind; data other than BaseNFVBCard leaves the views as they
     * are.
     */
    private fun bindGeneralData(bean: TimelineCardData) {
        if (bean is BaseNFVBCard) {
            containerView.findViewById<CustomTextView>(R.id.card_text).text = bean.title
            containerView.findViewById<CustomTextView>(R.id.card_text).requestLayout()
            setHeaderText(bean.header)
            updateHeaderStyle(bean.hotNews)

            // Only a null image skips loading, so an empty string is still passed to loadImage.
            // The grey colour is the placeholder, and the default photo drawable is used on load
            // failure.
            bean.image?.let{
                containerView.findViewById<NetworkImageView>(R.id.card_image).setDefaultImageResId(R.color.gray_intermediary_b)
                containerView.findViewById<NetworkImageView>(R.id.card_image).setErrorImageResId(R.drawable.photo_image_default)
                UOLComm.getInstance().loadImage(it, containerView.findViewById<NetworkImageView>(R.id.card_image))
            }
        }
    }

    /**
     * Chooses the title font from hotNews. Exactly false gives the bold font and any other value
     * gives the regular one, so hot-news highlights show their title in the regular face. Data
     * that is not a BaseNFVBCard keeps the view's current typeface.
     */
    private fun setTypeface(bean: TimelineCardData){

        if (bean is BaseNFVBCard) {
            if( bean.hotNews == false ) {
                containerView.findViewById<CustomTextView>(R.id.card_text).typeface = ResourcesCompat.getFont(itemView.context, R.font.uol_bold)
            } else {
                containerView.findViewById<CustomTextView>(R.id.card_text).typeface = ResourcesCompat.getFont(itemView.context, R.font.uol_regular)
            }
        }
    }

    /**
     * The typeface is set before the shared binding writes the title. Only one of the album, video
     * or blog binders runs, and other data classes get only the shared fields.
     */
    override fun bindData(data: TimelineCard) {
        super.bindData(data)
        val bean = data.cardData
        setTypeface(bean)
        bindGeneralData(bean)

        if (bean is AlbumCard ) {
            bindAlbumData(bean)
        }
        else if( bean is VideoCard) {
            bindVideoData(bean)
        } else if (bean is BlogCard) {
            bindBlogData(bean)
        }
    }

    companion object {
        /**
         * This follows the same scheme as the headline holder. Blog types reuse the news highlight
         * layouts, and every unlisted type falls back to highlight_card, the same layout as
         * NEWS_HIGHLIGHT.
         */
        fun ViewGroup.inflateByType(cardType: NFVBCardType): View {
            val layoutId = when (cardType) {
                NFVBCardType.NEWS_HIGHLIGHT -> R.layout.highlight_card
                NFVBCardType.NEWS_HIGHLIGHT_NO_PHOTO -> R.layout.highlight_card_without_photo

                NFVBCardType.ALBUM_HIGHLIGHT -> R.layout.highlight_card_album
                NFVBCardType.ALBUM_HIGHLIGHT_NO_PHOTO -> R.layout.highlight_card_album_without_photo

                NFVBCardType.VIDEO_HIGHLIGHT -> R.layout.highlight_card_video
                NFVBCardType.VIDEO_HIGHLIGHT_NO_PHOTO -> R.layout.highlight_card_video_without_photo

                NFVBCardType.BLOG_HIGHLIGHT -> R.layout.highlight_card
                NFVBCardType.BLOG_HIGHLIGHT_NO_PHOTO -> R.layout.highlight_card_without_photo

                else -> R.layout.highlight_card
            }
            return inflate(layoutId)
        }
    }
}
