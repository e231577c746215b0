/*
 * Binds the notification-feed header row from a NotificationFeedHeaderCard. The card's title is
 * matched against NotificationsFeedHeaderEnum constant names to decide what card_text shows, and
 * for DATE it shows a formatted date. When the card's date is null, the text view is left
 * unchanged.
 */
package br.uol.noticias.view.timeline

import android.view.ViewGroup
import br.com.obnelia.tools.base.util.constants.BaseConstants
import br.com.obnelia.tools.nfvb.view.timeline.NFVBViewHolder
import br.com.obnelia.tools.timeline.view.inflate
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCard
import br.com.obnelia.tools.views.customtextview.view.CustomTextView
import br.uol.noticias.R
import br.uol.noticias.enums.NotificationsFeedHeaderEnum
import java.util.Calendar
import java.util.Date

class NotificationFeedHeaderViewHolder(parent: ViewGroup): NFVBViewHolder(parent.inflate(R.layout.notifications_feed_header)) {

    /**
     * Fills the resource format string with the day of month and the long month name, both in the
     * pt-BR locale. For example, a date on the 5th gives day 5 and that month's full Portuguese
     * name.
     */
    private fun getTextFromDate(date: Date): String {
        val calendar = Calendar.getInstance()
        calendar.time = date
        return String.format(BaseConstants.LOCALE_PT_BR,
                             itemView.context.getString(R.string.notifications_feed_header_day_long_format),
                             calendar.get(Calendar.DAY_OF_MONTH),
                             calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, BaseConstants.LOCALE_PT_BR))
    }

    private fun setNotificationHeaderText(date: Date?, title: String) {
        if (date != null) {
            // The title is compared with enum constant names, not with display text. RECENTS and
            // any unmatched title both show the recent text.
            when (title) {
                NotificationsFeedHeaderEnum.DATE.name -> {
                        containerView.findViewById<CustomTextView>(R.id.card_text).text = getTextFromDate(date)
                    }
                NotificationsFeedHeaderEnum.STILL_TODAY.name -> {
                        containerView.findViewById<CustomTextView>(R.id.card_text).text = itemView.context.getString(R.string.notifications_feed_header_still_today_text)
                    }
                NotificationsFeedHeaderEnum.RECENTS.name -> {
                        containerView.findViewById<CustomTextView>(R.id.card_text).text = itemView.context.getString(R.string.notifications_feed_header_recent_text)
                    }
                else -> {
                    containerView.findViewById<CustomTextView>(R.id.card_text).text = itemView.context.getString(R.string.notifications_feed_header_recent_text)
                }
            }
        }
    }

    override fun bindData(data: TimelineCard) {
        // The base binding runs first, and then the header text is set on top of it.
        super.bindData(data)

        with (data.cardData) {
            if (this is NotificationFeedHeaderCard) {
                setNotificationHeaderText(date, title)
            }
        }
    }
}
