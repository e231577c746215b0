/*
 * Binds a timeline card's data into a feed card view whose layout the constructor picks from the
 * card type. bindData sets the title typeface, binds the fields every BaseNFVBCard has (title,
 * checkbox, header or date, image and header style), then adds album, video or blog details by the
 * card's runtime class. Header text and colours depend on customLayout and sectionBean, inherited
 * from NFVBViewHolder.
 */
package br.com.obnelia.tools.nfvb.view.timeline

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.core.content.res.ResourcesCompat
import br.com.obnelia.tools.communication.UOLComm
import br.com.obnelia.tools.nfvb.R
import br.com.obnelia.tools.nfvb.util.DateUtils
import br.com.obnelia.tools.timeline.view.inflate
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCard
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCardData
import br.com.obnelia.tools.views.customtextview.view.CustomTextView
import com.android.volley.toolbox.NetworkImageView
import java.util.Date

/**
 * inflateByType runs inside the superclass argument, so the view exists before NFVBViewHolder is
 * constructed.
 */
class FeedViewHolder(
        parent: ViewGroup, cardType: NFVBCardType
) : NFVBViewHolder(parent.inflateByType(cardType)) {

    private fun bindBlogData(bean: BlogCard) {
        val bloggerName = bean.bloggerName

        containerView.findViewById<CustomTextView>(R.id.card_blogger_name).text = bloggerName

        // The section's primary colour tints the name only outside SPECIAL_HEADER layouts and only
        // when sectionBean is set; Color.parseColor throws on an unparsable colour string.
        if (customLayout != NFVBCustomLayout.SPECIAL_HEADER) {
            sectionBean?.let {
                containerView.findViewById<CustomTextView>(R.id.card_blogger_name).setTextColor(Color.parseColor(it.colors.primary))
            }
        }
        containerView.findViewById<CustomTextView>(R.id.card_blogger_name).requestLayout()

        // bindData calls this after bindGeneralData, so for a blog card these default, error and
        // loadImage calls on card_image are the last ones made.
        val bloggerIcon = bean.bloggerIcon
        containerView.findViewById<NetworkImageView>(R.id.card_image).setDefaultImageResId(R.drawable.ic_blog_feed_default)
        containerView.findViewById<NetworkImageView>(R.id.card_image).setErrorImageResId(R.drawable.ic_blog_feed_default)
        UOLComm.getInstance().loadImage(bloggerIcon, containerView.findViewById<NetworkImageView>(R.id.card_image))
    }


    private fun bindGeneralData(bean: TimelineCardData) {
        if (bean !is BaseNFVBCard)
            return

        containerView.findViewById<CustomTextView>(R.id.card_text).text = bean.title
        containerView.findViewById<CustomTextView>(R.id.card_text).requestLayout()

        setCheckbox(bean.readLaterData)

        setHeaderText(bean.header, bean.date)

        // The let block ends in a when that yields Unit, never null, so the run branch runs only
        // when image is null. A BlogCard with an image still loads it but gets
        // updateHeaderStyleNoImage, while any other card with an image gets updateHeaderStyle.
        bean.image?.let {
            containerView.findViewById<NetworkImageView>(R.id.card_image).setDefaultImageResId(R.color.gray_intermediary_b)
            containerView.findViewById<NetworkImageView>(R.id.card_image).setErrorImageResId(R.drawable.photo_image_default)
            UOLComm.getInstance().loadImage(it, containerView.findViewById<NetworkImageView>(R.id.card_image))

            when(bean) {
                is BlogCard -> {
                    updateHeaderStyleNoImage(bean.hotNews)
                }
                else -> {
                    updateHeaderStyle(bean.hotNews)
                }
            }
        }?:run {
            // no image
            updateHeaderStyleNoImage(bean.hotNews)
        }
    }

    /**
     * The safe calls make this a no-op for layouts without a card_checkbox; in edit mode the box
     * is shown and mirrors selected, otherwise it is set to GONE.
     */
    private fun setCheckbox(readLaterData: ReadLaterData) {
        if (readLaterData.editMode) {
            containerView.findViewById<CheckBox>(R.id.card_checkbox)?.visibility = View.VISIBLE
            containerView.findViewById<CheckBox>(R.id.card_checkbox)?.isChecked = readLaterData.selected
        } else {
            containerView.findViewById<CheckBox>(R.id.card_checkbox)?.visibility = View.GONE
        }
    }

    private fun setHeaderText(headerText: String?, date: Date?) {
        val header = headerText?: sectionBean?.name

        // A missing header falls back to the section name, and it wins only in SPECIAL_HEADER
        // layouts when non-empty: header null, section named "Sports", SPECIAL_HEADER shows
        // "Sports" and hides the date. Otherwise the formatted date shows, and with no date both
        // views are GONE.
        if (header != null && header.isNotEmpty() && (customLayout == NFVBCustomLayout.SPECIAL_HEADER)) {
            containerView.findViewById<CustomTextView>(R.id.card_header).text = header
            containerView.findViewById<CustomTextView>(R.id.card_header).requestLayout()
            containerView.findViewById<CustomTextView>(R.id.card_header).visibility = View.VISIBLE
            containerView.findViewById<CustomTextView>(R.id.card_date_time).visibility = View.GONE
        } else {
            date?.let {
                containerView.findViewById<CustomTextView>(R.id.card_date_time).text = DateUtils.formatDateFeedCardFormat(it)
                containerView.findViewById<CustomTextView>(R.id.card_date_time).requestLayout()
                containerView.findViewById<CustomTextView>(R.id.card_date_time).visibility = View.VISIBLE
                containerView.findViewById<CustomTextView>(R.id.card_header).visibility = View.GONE
            }?: run {
                containerView.findViewById<CustomTextView>(R.id.card_date_time).visibility = View.GONE
                containerView.findViewById<CustomTextView>(R.id.card_header).visibility = View.GONE
            }
        }
    }

    private fun setTypeface(bean: TimelineCardData) {
        if (bean !is BaseNFVBCard)
            return

        // hotNews must be explicitly false: null or true, or any category other than "highlight",
        // gives the regular font.
        if (bean.hotNews == false && bean.category == "highlight") {
            containerView.findViewById<CustomTextView>(R.id.card_text).typeface = ResourcesCompat.getFont(itemView.context, R.font.uol_bold)
        } else {
            containerView.findViewById<CustomTextView>(R.id.card_text).typeface = ResourcesCompat.getFont(itemView.context, R.font.uol_regular)
        }
    }

    override fun bindData(data: TimelineCard) {
        // Runs before the helpers below, which read the inherited customLayout and sectionBean.
        super.bindData(data)

        val cardData = data.cardData

        setTypeface(cardData)

        bindGeneralData(cardData)

        // The type-specific pass comes after the general one, so it can replace what that pass
        // set, as bindBlogData does with card_image.
        when(cardData) {
            is AlbumCard -> {
                bindAlbumData(cardData)
            }
            is VideoCard -> {
                bindVideoData(cardData)
            }
            is BlogCard -> {
                bindBlogData(cardData)
            }
            else -> {
                /* no further data to bind */
            }
        }
    }

    companion object {
        /**
         * An extension on the parent so it can be called in the constructor's superclass argument;
         * both blog types share blog_feed_card, and types not listed fall back to feed_card.
         */
        fun ViewGroup.inflateByType(cardType: NFVBCardType): View {
            val layoutId = when(cardType) {
                NFVBCardType.NEWS_FEED -> R.layout.feed_card
                NFVBCardType.NEWS_FEED_NO_PHOTO -> R.layout.feed_card_without_photo
                NFVBCardType.ALBUM_FEED -> R.layout.feed_card_album
                NFVBCardType.ALBUM_FEED_NO_PHOTO -> R.layout.feed_card_album_without_photo
                NFVBCardType.VIDEO_FEED -> R.layout.feed_card_video
                NFVBCardType.VIDEO_FEED_NO_PHOTO -> R.layout.feed_card_video_without_photo
                NFVBCardType.BLOG_FEED -> R.layout.blog_feed_card
                NFVBCardType.BLOG_FEED_NO_PHOTO -> R.layout.blog_feed_card
                else -> R.layout.feed_card
            }
            return inflate(layoutId)
        }
    }
}
