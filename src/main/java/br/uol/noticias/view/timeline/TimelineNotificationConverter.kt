/*
 * Converts timeline cards for a notifications feed. Newsletter data becomes a notification card,
 * and notifications marked removed in the persisted NFVB list are dropped. A header card is
 * inserted when the header type changes or, for DATE headers, when the day changes. Ad cards get a
 * segmentation tag chosen by their view type. init must run before processCard because it resets
 * header tracking and loads the persisted list, and headers depend on the previous card, so cards
 * must be processed in display order.
 */
package br.uol.noticias.view.timeline

import br.com.obnelia.tools.ads.view.timeline.AdsCard
import br.com.obnelia.tools.ads.view.timeline.AdsCardType
import br.com.obnelia.tools.ads.view.timeline.TimelineAdsConverter
import br.com.obnelia.tools.nfvb.model.bean.timeline.entity.NFVBStatus
import br.com.obnelia.tools.nfvb.model.persistence.timeline.NFVBRepository
import br.com.obnelia.tools.nfvb.view.timeline.BaseNFVBCard
import br.com.obnelia.tools.nfvb.view.timeline.NewsletterCard
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCard
import br.uol.noticias.enums.NotificationsFeedHeaderEnum
import br.uol.noticias.model.business.notifications.NotificationsFeedHeaderBO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.apache.commons.lang3.time.DateUtils
import java.util.Date

class TimelineNotificationConverter(
    map: Map<AdsCardType, String>) : TimelineAdsConverter (map) {

    private var lastHeaderType: NotificationsFeedHeaderEnum? = null
    private var lastHeaderDate: Date? = null
    /**
     * Set only by init; as a lateinit, reading it earlier throws.
     */
    private lateinit var persistedCardList : List<BaseNFVBCard>

    private val bgScope = CoroutineScope(Dispatchers.IO)
    private var job: Job = Job()


    /**
     * Status is a bit set, so this is true only when every NOTIFICATIONS_REMOVED bit is set,
     * whatever other bits hold.
     */
    private fun isNotificationRemoved(notificationCard: NotificationFeedCard): Boolean {
        return (notificationCard.status and NFVBStatus.NOTIFICATIONS_REMOVED.value) == NFVBStatus.NOTIFICATIONS_REMOVED.value
    }

    /**
     * The first persisted card with the same extraInfo url supplies the status; with no match the
     * card keeps its own.
     */
    private fun setNotificationStatusFromList(notificationCard: NotificationFeedCard) {
        val card = persistedCardList.firstOrNull {
                (it.extraInfo.url == notificationCard.extraInfo.url) }
        card?.let { notificationCard.status = it.status }
    }

    override fun init() {
        lastHeaderType = null
        lastHeaderDate = null
        // Blocks the caller until selectAll finishes on the IO dispatcher, so the list is filled
        // before any processCard call.
        runBlocking {
            job = bgScope.launch {
               persistedCardList = NFVBRepository.selectAll()
            }
            job.join()
        }
    }

    override fun processCard(card: TimelineCard): List<TimelineCard> {
        val returnCardList = mutableListOf<TimelineCard>()
        val cardData = card.cardData.let {
            if (it is NewsletterCard) {
                NotificationFeedCard.fromNewsletterCard(it)
            } else {
                it
            }
        }
        if (cardData is NotificationFeedCard) {
            setNotificationStatusFromList(cardData)
            // A removed notification yields nothing and leaves the header state untouched, so the
            // next card is compared with the last shown one.
            if (isNotificationRemoved(cardData)) return emptyList()
                // Mounting headers
                val newHeaderType = NotificationsFeedHeaderBO.getHeaderType(cardData.date)

                // Verify if header add is necessary
                val hasToAddHeader = lastHeaderType != newHeaderType
                        || (lastHeaderType == NotificationsFeedHeaderEnum.DATE && !DateUtils.isSameDay(lastHeaderDate, cardData.date))

                // Example: DATE cards on the 3rd, 3rd and 4th produce headers before the first and
                // third only.
                if (hasToAddHeader) {
                    lastHeaderType = newHeaderType
                    lastHeaderDate = cardData.date

                    NotificationFeedHeaderCard(newHeaderType.name, cardData.date)
                            .also { returnCardList.add(TimelineCard(it)) }
                }
                returnCardList.add(TimelineCard(cardData))

        } else if (cardData is AdsCard) {
            // Other view types keep their existing tag, and the original card is returned with its
            // data mutated in place.
            when (card.viewType) {
                AdsCardType.BANNER -> {
                    cardData.segmentationTag = "notificacoes-feed-sticky"
                }
                AdsCardType.RECTANGLE -> {
                    cardData.segmentationTag = "notificacoes-medium-rectangle"
                }
                AdsCardType.MULTISIZED -> {
                    cardData.segmentationTag = "notificacoes-multisized-rectangle"
                }
            }
            returnCardList.add(card)
        }

        // Cards that are neither notifications nor ads produce an empty list.
        return returnCardList
    }

}
