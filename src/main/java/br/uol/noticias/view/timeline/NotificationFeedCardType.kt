package br.uol.noticias.view.timeline

import br.com.obnelia.tools.timeline.viewmodel.card.TimelineType

/**
 * [TimelineType] implementation, which represents the five possibilities of notification feed card.
 *
 * @see [NFVBCardType]
 */

enum class NotificationFeedCardType(override val value: Int) : TimelineType {
    NOTIFICATION_FEED_HEADER(600),
    NOTIFICATION_FEED(601),
    NOTIFICATION_FEED_NO_PHOTO(602),
    NOTIFICATION_NEWSLETTER_FEED(603),
    NOTIFICATION_NEWSLETTER_FEED_NO_PHOTO(604);

    companion object {
        /**
         * This overloads the generated valueOf(String). It throws NoSuchElementException for any
         * value other than 600 to 604.
         */
        fun valueOf(type: Int): NotificationFeedCardType {
            return NotificationFeedCardType.values().first { it.value == type }
        }
    }
}
