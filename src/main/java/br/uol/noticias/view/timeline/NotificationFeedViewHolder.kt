/*
 * Renders a notification-feed card. The layout is fixed at construction from the card type. On
 * each bind it applies the date font, then sets the text, date, read or unread styling and image.
 * It also wires the options button to report the tapped adapter position with OPTIONS_TAG through
 * internalClick. Read state comes from the READ bit in the card's status.
 */
package br.uol.noticias.view.timeline

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import br.com.obnelia.tools.communication.UOLComm
import br.com.obnelia.tools.communication.networkcircleimageview.view.NetworkCircleImageView
import br.com.obnelia.tools.nfvb.model.bean.timeline.entity.NFVBStatus
import br.com.obnelia.tools.nfvb.util.DateUtils
import br.com.obnelia.tools.nfvb.view.timeline.NFVBViewHolder
import br.com.obnelia.tools.timeline.view.inflate
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCard
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCardData
import br.com.obnelia.tools.views.customtextview.view.CustomTextView
import br.uol.noticias.R
import br.uol.noticias.view.timeline.NotificationFeedCardType.NOTIFICATION_FEED
import br.uol.noticias.view.timeline.NotificationFeedCardType.NOTIFICATION_NEWSLETTER_FEED
import java.util.Date

class NotificationFeedViewHolder(parent: ViewGroup, cardType: NotificationFeedCardType): NFVBViewHolder(parent.inflateByType(cardType)) {

    companion object {

        /**
         * This tag is passed to internalClick together with the adapter position when the options
         * icon is tapped.
         */
        const val OPTIONS_TAG = 0

        fun ViewGroup.inflateByType(cardType: NotificationFeedCardType): View {
            // Only the two with-photo types get the photo layout. NOTIFICATION_FEED_NO_PHOTO, both
            // newsletter no-photo types and NOTIFICATION_FEED_HEADER all fall into else and get
            // the layout without a photo.
            val layoutId = when (cardType) {
                NOTIFICATION_FEED,
                NOTIFICATION_NEWSLETTER_FEED -> {
                    R.layout.notifications_feed_card
                }

                else -> R.layout.notifications_feed_card_without_photo
            }

            return inflate(layoutId)
        }
    }

    /**
     * Does nothing unless bean is a NotificationFeedCard. The card@ label lets this@card reach the
     * card from inside the nested with(containerView).
     */
    private fun bindGeneralData(bean: TimelineCardData?) {
        with(bean) card@{
            if (this is NotificationFeedCard) {
                with(containerView) {
                    findViewById<CustomTextView>(R.id.card_text).text = title
                    setDateText(date)

                    // Each branch sets the background, the date color and the vertical line
                    // visibility, so styling from an earlier binding is overwritten whichever way
                    // the status goes.
                    if (isNotificationRead(this@card)) {
                        // The date view may be missing from a layout, so its color is changed only
                        // when the lookup finds it.
                        if (findViewById<CustomTextView?>(R.id.card_date_time) != null) {
                            findViewById<CustomTextView>(R.id.card_date_time).setTextColor(ContextCompat.getColor(itemView.context, R.color.notifications_feed_card_date_time_textColor_read))
                        }

                        itemView.setBackgroundResource(R.color.notifications_feed_card_default_background_read)
                        findViewById<View>(R.id.notifications_feed_card_vertical_line).visibility = View.INVISIBLE
                    } else {
                        if (findViewById<CustomTextView?>(R.id.card_date_time) != null) {
                            findViewById<CustomTextView>(R.id.card_date_time).setTextColor(ContextCompat.getColor(itemView.context, R.color.notifications_feed_card_date_time_textColor_not_read))
                        }

                        itemView.setBackgroundResource(R.color.notifications_feed_card_background_not_read)
                        findViewById<View>(R.id.notifications_feed_card_vertical_line).visibility = View.VISIBLE
                    }

                    // An image is loaded only when the URL is non-null. The default and error
                    // resources are set before loadImage starts the request.
                    image?.let {
                        findViewById<NetworkCircleImageView>(R.id.card_image).setDefaultImageResId(R.color.gray_intermediary_b)
                        findViewById<NetworkCircleImageView>(R.id.card_image).setErrorImageResId(R.drawable.photo_image_default)
                        UOLComm.getInstance().loadImage(it, findViewById<NetworkCircleImageView>(R.id.card_image))
                    }
                }
            }
        }
    }

    /**
     * Masks status with the READ value. The result is true only when every bit of READ is set,
     * whatever other bits are also present.
     */
    private fun isNotificationRead(notificationCard: NotificationFeedCard): Boolean = notificationCard.status and NFVBStatus.READ.value == NFVBStatus.READ.value

    /**
     * A null date leaves the date view's text and visibility as they were.
     */
    private fun setDateText(date: Date?) {
        date?.let {
            containerView.findViewById<CustomTextView>(R.id.card_date_time).text = DateUtils.formatDateFeedCardFormat(it)
            containerView.findViewById<CustomTextView>(R.id.card_date_time).visibility = View.VISIBLE
        }
    }

    /**
     * The font is applied only when the inflated layout contains card_date_time.
     */
    private fun setTypeface() {
        if (containerView.findViewById<CustomTextView?>(R.id.card_date_time) != null) {
            containerView.findViewById<CustomTextView>(R.id.card_date_time).typeface = ResourcesCompat.getFont(itemView.context, R.font.uol_regular)
        }
    }

    override fun bindData(data: TimelineCard) {
        super.bindData(data)

        val cardData = data.cardData

        setTypeface()

        bindGeneralData(cardData)

        // The listener is reattached on every bind, and the safe call skips layouts without the
        // options icon. adapterPosition is read when the tap happens, not when the card is bound.
        containerView.findViewById<AppCompatImageView?>(R.id.notifications_feed_card_options)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                NotificationFeedViewHolder.OPTIONS_TAG.let {
                    internalClick?.invoke(adapterPosition, NotificationFeedViewHolder.OPTIONS_TAG)
                }
            }
        })
    }
}
