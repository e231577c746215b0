package br.uol.noticias.view.timeline

import br.uol.noticias.view.timeline.NotificationFeedCardType.NOTIFICATION_FEED_HEADER
import java.util.Date

/**
 * Header card for the notification feed
 */
class NotificationFeedHeaderCard(override val title: String,
                                 override val date: Date?,
                                 override val type: NotificationFeedCardType = NOTIFICATION_FEED_HEADER): BaseNotificationFeedCard()
