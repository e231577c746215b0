/*
 * Base view holder for NFVB timeline cards. bindData looks up the card's section settings in the
 * NFVBSingleton config and keeps them in sectionBean. The header and marker styling methods read
 * that section's primary color, so subclasses must bind before styling. Shared helpers set header
 * text, prepend a tinted type icon to a text view, and bind album and video extras through
 * VideoAlbumLayoutUtils.
 */
package br.com.obnelia.tools.nfvb.view.timeline

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import br.com.obnelia.tools.nfvb.NFVBSingleton
import br.com.obnelia.tools.nfvb.R
import br.com.obnelia.tools.nfvb.model.bean.config.NFVBConfigBean
import br.com.obnelia.tools.nfvb.model.bean.config.SectionConfigBean
import br.com.obnelia.tools.nfvb.view.util.VideoAlbumLayoutUtils
import br.com.obnelia.tools.timeline.view.TimelineBaseViewHolder
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCard
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCardData
import br.com.obnelia.tools.views.customtextview.view.CustomTextView

abstract class NFVBViewHolder(containerView: View) : TimelineBaseViewHolder(containerView) {
    /**
     * Looked up once when the holder is created, so album and video binding reuse it on every
     * rebind.
     */
    private val contentTypeView : CustomTextView = itemView.findViewById(R.id.card_album_video_content_type) as CustomTextView
    /**
     * Set by bindData and null when no config is loaded; a card that is not a BaseNFVBCard leaves
     * the previous value in place.
     */
    var sectionBean : SectionConfigBean? = null
    var customLayout = NFVBCustomLayout.DEFAULT

    // private functions
    private fun setTextViewIcon(iconResourceId : Int?, card_text : CustomTextView) {
        var builder : SpannableStringBuilder = SpannableStringBuilder("")

        if (iconResourceId != null) {
            var drawable : Drawable? = ContextCompat.getDrawable(itemView.context, iconResourceId)
            var textColor = ContextCompat.getColor(itemView.context, R.color.gray_secondary_text)

            // mutate() keeps the tint from reaching other users of the same drawable resource;
            // older releases fall back to a SRC_IN color filter for the same grey.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && drawable != null) {
                DrawableCompat.setTint(drawable.mutate(), textColor)
            } else if (drawable != null) {
                drawable.mutate()?.setColorFilter(textColor, PorterDuff.Mode.SRC_IN)
            }

            // The icon is a square one text line tall, centred on zero, so size 40 gives bounds
            // (0, -20, 40, 20); on KitKat and earlier the size is first scaled by the spacing
            // multiplier, so 40 at 1.2 gives 48.
            var size = card_text.lineHeight
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                size = (size * card_text.lineSpacingMultiplier).toInt()
            }
            drawable?.setBounds(0, - size / 2, size, size / 2)
            // The ImageSpan replaces this single space, and the second space separates the icon
            // from the text.
            builder.append(" ")
            builder.setSpan(ImageSpan(drawable), builder.length - 1, builder.length, 0)
            builder.append(" ")
        }

        builder.append(SpannableString(card_text.text))
        card_text.text = builder
        card_text.requestLayout()
    }

    // public functions
    fun adjustTextIcon(bean : TimelineCardData, card_text : CustomTextView) {
        // Only album, video and blog cards get an icon; any other card data leaves iconId null,
        // and the text is rewrapped without one.
        var iconId : Int? = null
        when (bean) {
            is AlbumCard -> {
                iconId = R.drawable.ic_photo
            }
            is VideoCard -> {
                iconId = R.drawable.ic_video
            }
            is BlogCard -> {
                iconId = R.drawable.ic_blog
            }
        }
        setTextViewIcon(iconId, card_text)
    }

    fun bindAlbumData(bean : AlbumCard) {
        VideoAlbumLayoutUtils.setupIconAndDivider(containerView.findViewById(R.id.card_album_video_icon) as ImageView,
                containerView.findViewById(R.id.card_album_video_divider), bean.image, R.drawable.ic_photo)
        VideoAlbumLayoutUtils.setupContentTypeText(contentTypeView, bean.hotNews, bean.section, R.string.card_album_content_type_text)
    }

    fun bindVideoData(bean : VideoCard) {
        VideoAlbumLayoutUtils.setupIconAndDivider(containerView.findViewById(R.id.card_album_video_icon) as ImageView,
                containerView.findViewById(R.id.card_album_video_divider), bean.image, R.drawable.ic_video)
        VideoAlbumLayoutUtils.setupVideoLength(containerView.findViewById(R.id.card_video_length) as CustomTextView, bean.length)
        VideoAlbumLayoutUtils.setupContentTypeText(contentTypeView, bean.hotNews, bean.section, R.string.card_video_content_type_text)
    }

    /**
     * An explicit header wins, otherwise the section name is used; a null or empty result hides
     * the header view.
     */
    fun setHeaderText(header: String?) {
        val header = header ?: sectionBean?.name
        if (header == null || header.isEmpty()) {
            containerView.findViewById<CustomTextView>(R.id.card_header).visibility = View.GONE
        } else {
            (containerView.findViewById(R.id.card_header) as CustomTextView).text = header
            containerView.findViewById<CustomTextView>(R.id.card_header).requestLayout()
            containerView.findViewById<CustomTextView>(R.id.card_header).visibility = View.VISIBLE
        }
    }

    /**
     * Hot news gets a red background, otherwise the section's primary color; with neither, the
     * background stays as it was. The text color is set in every case.
     */
    fun updateHeaderStyle(hotNews: Boolean?) {
        if (hotNews == true) {
            (containerView.findViewById(R.id.card_header) as CustomTextView).setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.red))
        } else if (sectionBean != null) {
            (containerView.findViewById(R.id.card_header) as CustomTextView).setBackgroundColor(Color.parseColor(sectionBean?.colors?.primary));
        }

        (containerView.findViewById(R.id.card_header) as CustomTextView).setTextColor(ContextCompat.getColor(itemView.context, R.color.card_textColor))
    }

    /**
     * Mirror of updateHeaderStyle for cards without an image: the red or section color goes to the
     * text, and the background is made transparent.
     */
    fun updateHeaderStyleNoImage(hotNews: Boolean?) {
        if (hotNews == true) {
            (containerView.findViewById(R.id.card_header) as CustomTextView).setTextColor(ContextCompat.getColor(itemView.context, R.color.red))
        } else if (sectionBean != null) {
            (containerView.findViewById(R.id.card_header) as CustomTextView).setTextColor(Color.parseColor(sectionBean?.colors?.primary));
        }

        (containerView.findViewById(R.id.card_header) as CustomTextView).setBackgroundColor(android.graphics.Color.TRANSPARENT)
    }

    /**
     * Resolves the card's section from the shared config, so sectionBean matches the current card
     * before any styling call.
     */
    override fun bindData(data: TimelineCard) {
        val bean = data.cardData as? BaseNFVBCard
        if (bean != null) {
            val configBean : NFVBConfigBean? = NFVBSingleton.getInstance().nfvbConfigBean
            sectionBean = configBean?.getSection(bean.section)
        }
    }
}
