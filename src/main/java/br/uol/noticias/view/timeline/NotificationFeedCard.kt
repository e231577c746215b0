/*
 * Converts library news and newsletter cards into notification-feed cards and back. Each companion
 * factory copies title, image, date, extra info and status, and picks one of four types depending
 * on whether an image is present. toNewsCard turns any of these cards back into a NEWS_FEED
 * NewsCard.
 */
package br.uol.noticias.view.timeline

import br.com.obnelia.tools.nfvb.model.bean.timeline.ExtraInfo
import br.com.obnelia.tools.nfvb.model.bean.timeline.entity.NFVBStatus
import br.com.obnelia.tools.nfvb.view.timeline.NFVBCardType.NEWS_FEED
import br.com.obnelia.tools.nfvb.view.timeline.NewsCard
import br.com.obnelia.tools.nfvb.view.timeline.NewsletterCard
import br.uol.noticias.view.timeline.NotificationFeedCardType.NOTIFICATION_FEED
import br.uol.noticias.view.timeline.NotificationFeedCardType.NOTIFICATION_FEED_NO_PHOTO
import br.uol.noticias.view.timeline.NotificationFeedCardType.NOTIFICATION_NEWSLETTER_FEED
import br.uol.noticias.view.timeline.NotificationFeedCardType.NOTIFICATION_NEWSLETTER_FEED_NO_PHOTO
import java.util.Date

/**
 * status is mutable and works as a bit set: the view holder treats a card as read when the READ
 * bit is set in it.
 */
class NotificationFeedCard(override val title: String,
                           val image: String? = null,
                           override val date: Date? = null,
                           val extraInfo: ExtraInfo = ExtraInfo(),
                           override val type: NotificationFeedCardType,
                           var status: Int = NFVBStatus.NONE.value): BaseNotificationFeedCard() {

    companion object {

        @JvmStatic
        fun fromNewsCard(newsCard: NewsCard): NotificationFeedCard {
            // A news card with a null image gets NOTIFICATION_FEED_NO_PHOTO. The view holder then
            // inflates the layout without a photo, and any non-null image gets the photo layout.
            val type: NotificationFeedCardType = if (newsCard.image == null) {
                NOTIFICATION_FEED_NO_PHOTO
            } else {
                NOTIFICATION_FEED
            }

            return NotificationFeedCard(newsCard.title,
                                        newsCard.image,
                                        newsCard.date,
                                        newsCard.extraInfo,
                                        type,
                                        newsCard.status)
        }

        @JvmStatic
        fun fromNewsletterCard(newsletterCard: NewsletterCard): NotificationFeedCard {
            // Same rule as for news cards, mapped to the newsletter pair of types: a null image
            // gives NOTIFICATION_NEWSLETTER_FEED_NO_PHOTO.
            val type: NotificationFeedCardType = if (newsletterCard.image == null) {
                NOTIFICATION_NEWSLETTER_FEED_NO_PHOTO
            } else {
                NOTIFICATION_NEWSLETTER_FEED
            }

            return NotificationFeedCard(newsletterCard.title,
                                        newsletterCard.image,
                                        newsletterCard.date,
                                        newsletterCard.extraInfo,
                                        type,
                                        newsletterCard.status)
        }
    }

    /**
     * The newsletter distinction is lost here, because every type, including the newsletter ones,
     * becomes NEWS_FEED. Title, image, date, extra info and status are all carried over.
     */
    fun toNewsCard(): NewsCard {
        return NewsCard(title, extraInfo = extraInfo, type = NEWS_FEED, date = date, image = image, status = status)
    }
}
