/*
 * Turns a notification-feed item's parsed data into a NotificationFeedCard, choosing the card type
 * from the data's category and from whether a thumbnail exists.
 */
package br.uol.noticias.model.bean.timeline

import br.com.obnelia.tools.nfvb.model.bean.timeline.BaseNFVBBean
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCardData
import br.uol.noticias.view.timeline.NotificationFeedCard
import br.uol.noticias.view.timeline.NotificationFeedCardType

import com.fasterxml.jackson.annotation.JsonSetter

class NotificationFeedBean: BaseNFVBBean<NotificationFeedDataBean>() {
    init {
        setData(NotificationFeedDataBean())
    }

    private fun isNotificationFeed(): Boolean {
        // The comparison is case-sensitive, and a null data or category gives false.
        val isNotificationFeed = data?.category.equals("notification-feed", false)
        return isNotificationFeed
    }

    override fun convertToCardData(): TimelineCardData? {
        // Only a "notification-feed" category with a thumbnail gets NOTIFICATION_FEED; every other
        // case gets NOTIFICATION_FEED_NO_PHOTO.
        val type =
            if (isNotificationFeed() && hasThumb())
                NotificationFeedCardType.NOTIFICATION_FEED
            else
                if (isNotificationFeed() && !hasThumb())
                    NotificationFeedCardType.NOTIFICATION_FEED_NO_PHOTO
                else
                    NotificationFeedCardType.NOTIFICATION_FEED_NO_PHOTO

        return data?.let {
            // A missing referenceDate skips toDate and gives the card a null date.
            NotificationFeedCard(it.title, it.thumb, it.referenceDate?.let { dateString ->  toDate(dateString)}, it.extra, type)
        }
    }

    @JsonSetter("webview-url")
    fun setWebviewUrl(webviewUrl: String) {
        // Does nothing when data or extra is null.
        data?.extra?.url = webviewUrl
    }

}
