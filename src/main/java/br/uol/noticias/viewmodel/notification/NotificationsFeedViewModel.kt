/*
 * Shows a notifications feed on top of the shared timeline view model. Each load sends the user's
 * push tags with the request, and each card can be toggled between read, read-later and removed
 * states. Every toggle runs on an IO coroutine scope and writes through the NFVB repository. It
 * then calls updateCardStatus, which reads the stored status back and posts a rebuilt timeline
 * along with the matching card's position. Any failure in a toggle reaches the UI only as a
 * localized default message on errorMessage.
 */
package br.uol.noticias.viewmodel.notification

import androidx.lifecycle.MutableLiveData
import br.com.obnelia.tools.base.UOLApplication
import br.com.obnelia.tools.communication.request.KeyValuePair
import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager
import br.com.obnelia.tools.nfvb.model.persistence.timeline.NFVBRepository
import br.com.obnelia.tools.timeline.model.Converter
import br.com.obnelia.tools.timeline.model.TimelineDataBean
import br.com.obnelia.tools.timeline.model.TimelineItemBean
import br.com.obnelia.tools.timeline.model.business.collapse.CollapseBlockBO
import br.com.obnelia.tools.timeline.model.module.TimelineModule
import br.com.obnelia.tools.timeline.viewmodel.TimelineData
import br.com.obnelia.tools.timeline.viewmodel.TimelineViewModel
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCard
import br.uol.noticias.R
import br.uol.noticias.model.business.metrics.tracks.notifications.NotificationsFeedDeleteActionMetricsTrack
import br.uol.noticias.model.business.metrics.tracks.notifications.NotificationsFeedMarkAsReadActionMetricsTrack
import br.uol.noticias.model.business.metrics.tracks.notifications.NotificationsFeedMarkAsUnreadActionMetricsTrack
import br.uol.noticias.model.business.push.UOLNoticiasNotificationBO
import br.uol.noticias.view.timeline.NotificationFeedCard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NotificationsFeedViewModel(
    id: String,
    collapseBlockBO: CollapseBlockBO?,
    module: TimelineModule,
    url: String,
    private var params: MutableList<KeyValuePair> = mutableListOf(),
    converter: Converter<TimelineItemBean<TimelineDataBean>, List<TimelineCard>>,
    applier: String? = null,
    jsonSchemaSubstitutionMap: Map<String, String> = mapOf(),
    creators: Map<String, ((TimelineItemBean<TimelineDataBean>) ->
    TimelineItemBean<out TimelineDataBean>?)>? = null
) : TimelineViewModel(id, collapseBlockBO, module, url, params, converter, applier, jsonSchemaSubstitutionMap, creators){
    private val repository = NFVBRepository
    private val bgScope = CoroutineScope(Dispatchers.IO)
    /**
     * A copy of the constructor params taken before any tags are added, so every load can restore
     * the list to this starting state.
     */
    private val baseParams = params.toList()

    /**
     * Written with postValue from IO threads, so observers receive the message on the main thread.
     */
    val errorMessage: MutableLiveData<String> = MutableLiveData()

    override fun loadTimelineData() {
        // This is the same list object as params, so resetting it to the constructor parameters
        // drops the tags sent by the previous load before the current ones are added.
        val newParams = this.params
        newParams.clear()
        newParams.addAll(baseParams)
        val userTags = UOLNoticiasNotificationBO().pushTags
        // For example, tags ["a","b"] become "a,b". An empty tag list yields an empty string, and
        // the tags parameter is then left out of the request.
        val joinedUserTags = userTags.joinToString(",")

        if (joinedUserTags.isNotEmpty()) {
            newParams.add(KeyValuePair("tags", joinedUserTags))
        }

        this.params = newParams
        super.loadTimelineData()
    }

    /**
     * Toggles the read state. If a read record exists, it is removed and the unread metric is
     * sent; otherwise the card is saved and the read metric is sent. The metric goes out before
     * the repository write, so it is sent even if that write throws.
     */
    fun saveReadItem(card: NotificationFeedCard) {
        bgScope.launch {
            try {
                val nfvbItem = repository.selectFilterReadItemById(card.toNewsCard())
                if (nfvbItem != null) {
                    UOLMetricsTrackerManager.getInstance()
                        .sendTrack(NotificationsFeedMarkAsUnreadActionMetricsTrack())
                    repository.removeReadItem(nfvbItem)
                } else {
                    UOLMetricsTrackerManager.getInstance()
                        .sendTrack(NotificationsFeedMarkAsReadActionMetricsTrack())
                    repository.saveReadItem(card.toNewsCard())
                }

                updateCardStatus(card)

            } catch (e: Exception) {
                errorMessage.postValue(
                    UOLApplication
                        .getInstance()
                        .applicationContext
                        .getString(R.string.notifications_feed_default_error)
                )
            }
        }
    }

    /**
     * Toggles read-later in the same way as saveReadItem but sends no metrics.
     */
    fun saveReadLater(card: NotificationFeedCard) {
        bgScope.launch {
            try {
                val nfvbItem = repository.selectFilterReadLaterById(card.toNewsCard())
                if (nfvbItem != null) {
                    repository.removeReadLater(nfvbItem)
                } else {
                    repository.saveReadLater(card.toNewsCard())
                }

                updateCardStatus(card)

            } catch (e: Exception) {
                errorMessage.postValue(
                    UOLApplication
                        .getInstance()
                        .applicationContext
                        .getString(R.string.notifications_feed_default_error)
                )
            }
        }
    }

    fun saveRemovedItem(card: NotificationFeedCard) {
        // Sent on the caller's thread before the coroutine starts, so it is tracked even if saving
        // the removal later fails.
        UOLMetricsTrackerManager.getInstance().sendTrack(NotificationsFeedDeleteActionMetricsTrack())

        bgScope.launch {
            try {
                repository.saveRemovedItem(card.toNewsCard())
                updateCardStatus(card, true)
            } catch (e: Exception) {
                errorMessage.postValue(
                    UOLApplication
                        .getInstance()
                        .applicationContext
                        .getString(R.string.notifications_feed_default_error)
                )
            }
        }
    }

    // Refreshes the card's stored status in the timeline; with shouldRemove the matching card is dropped
    suspend fun updateCardStatus(card: NotificationFeedCard, shouldRemove: Boolean = false) {
        // Falls back to 0 when the repository holds no record for this card.
        val status = repository.selectById(card.toNewsCard())?.status ?: 0

        card.status = status

        var removedIndex = -1

        val newTimelineList = mutableListOf<TimelineCard>()

        timelineData.value?.timeline?.forEachIndexed { index, tc ->
            val cardData = tc.cardData

            var shouldNotAdd = false
            if (cardData is NotificationFeedCard) {
                // Cards are matched by extraInfo.url, so every card sharing that url gets the new
                // status. removedIndex ends as the index of the last match in the old list, or -1
                // when nothing matches.
                if (cardData.extraInfo.url == card.extraInfo.url) {
                    cardData.status = card.status
                    removedIndex = index
                    shouldNotAdd = shouldRemove
                }
            }
            if (!shouldNotAdd) newTimelineList.add(tc)
        }

        // Posted with postValue because this runs on the IO scope. When shouldRemove is false, the
        // list keeps the same cards and only their status fields have changed.
        timelineData.postValue(TimelineData.DataWithPosition(newTimelineList, removedIndex))
    }
}
