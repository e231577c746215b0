/*
 * Loads a timeline through TimelineBO, keeps the processed result in data, and publishes the
 * visible part to observers through timelineData. loadTimelineData hands callback to TimelineBO.
 * onSuccess stores the result and derives collapsedTimeline by dropping cards inside blocks that
 * collapseBlockBO reports as collapsed. Lazy cards come back through reloadCard into onUpdate,
 * which drops failed cards or splices a loaded sub-list in, then rebuilds the visible list. Only
 * the data reference goes through dataLock; the lists inside it are changed in place.
 */
package br.com.obnelia.tools.timeline.viewmodel

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import br.com.obnelia.tools.communication.request.KeyValuePair
import br.com.obnelia.tools.communication.request.exception.UOLCommRequestException
import br.com.obnelia.tools.timeline.model.Converter
import br.com.obnelia.tools.timeline.model.LazyLoaderCallback
import br.com.obnelia.tools.timeline.model.LazyUIRequestListener
import br.com.obnelia.tools.timeline.model.TimelineBO
import br.com.obnelia.tools.timeline.model.TimelineDataBean
import br.com.obnelia.tools.timeline.model.TimelineItemBean
import br.com.obnelia.tools.timeline.model.TimelineProcessedData
import br.com.obnelia.tools.timeline.model.business.collapse.CollapseBlockBO
import br.com.obnelia.tools.timeline.model.module.TimelineModule
import br.com.obnelia.tools.timeline.viewmodel.card.BlockFinalCard
import br.com.obnelia.tools.timeline.viewmodel.card.BlockInitialCard
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCard
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineLazyCardData
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineListLazyCardData
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineLocationCardData

import org.apache.http.cookie.Cookie

open class TimelineViewModel(
        private val id: String,
        private val collapseBlockBO: CollapseBlockBO?,
        private val module: TimelineModule,
        private val url: String,
        private var params: List<KeyValuePair> = emptyList(),
        private val converter: Converter<TimelineItemBean<TimelineDataBean>, List<TimelineCard>>,
        private val applier: String? = null,
        private val jsonSchemaSubstitutionMap: Map<String, String> = emptyMap(),
        private val creators: Map<String, ((TimelineItemBean<TimelineDataBean>) -> TimelineItemBean<out TimelineDataBean>?)>? = null
) : ViewModel() {
    /**
     * Holds the full timeline and the visible collapsedTimeline; null before the first successful
     * load or when the result was null.
     */
    private var data: TimelineProcessedData? = null
    private val dataLock = Any()

    val timelineData = MutableLiveData<TimelineData>()

    private fun getData() = synchronized(dataLock) { data }

    /**
     * Appends the card if it is visible and returns whether the cards after it are hidden. Example
     * with block x collapsed: A, header x, B, final, C keeps A, header x and C.
     */
    private fun processCollapsedItems(
            collapseSectionBO: CollapseBlockBO,
            collapsedCurrentBlock: Boolean,
            card: TimelineCard,
            collapsedTimeline: MutableList<TimelineCard>
    ): Boolean {
        var collapsedCurrent = collapsedCurrentBlock
        // Headers are appended even while a run is hidden, so every BlockInitialCard stays
        // visible.
        if (!collapsedCurrentBlock || card.cardData is BlockInitialCard) {
            collapsedTimeline.add(card)
        }
        // This is checked after appending, so a block's final card is hidden with the block and
        // only the card after it is shown again.
        if (card.cardData is BlockFinalCard) {
            collapsedCurrent = false
        }
        // The state for the following cards comes from collapseBlockBO and is also stored in the
        // header's isCollapsed.
        if (card.cardData is BlockInitialCard) {
            val cardData = card.cardData as BlockInitialCard
            collapsedCurrent = collapseSectionBO.isBlockCollapsed(cardData.blockId)
            (card.cardData as BlockInitialCard).isCollapsed = collapsedCurrent
        }
        return collapsedCurrent
    }

    @VisibleForTesting
    fun getCollapsedList(timeline: List<TimelineCard>?, anchorPosition: Int = -1) = processCollapsedTimeline(timeline, anchorPosition)

    // Builds the visible list and shifts the anchor by the hidden cards before it (-1 if the anchor itself is hidden).
    private fun processCollapsedTimeline(timeline: List<TimelineCard>?, anchorPosition: Int = -1, changedBlockId: String? = null): TimelineProcessedData {
        var collapsedCurrent = false
        var differenceAnchorPosition = 0
        var inClosedBlock = false
        // Visible index of the header whose blockId equals changedBlockId; stays -1 when there is
        // no such header.
        var collapsedSectionStartPosition = -1
        val timelineProcessedData = TimelineProcessedData()
        val collapsedTimeline = arrayListOf<TimelineCard>()
        // A null timeline yields an empty list, initialPosition -1 and the passed anchor
        // unchanged.
        timeline?.let {
            // Without a collapseBlockBO every card is kept and the anchor is never shifted.
            timeline.forEachIndexed { index, card ->
                collapseBlockBO?.let { collapseSectionBO ->
                    collapsedCurrent = processCollapsedItems(collapseSectionBO, collapsedCurrent, card, collapsedTimeline)
                    // A non-header card is hidden exactly when it was not the last item appended;
                    // the check compares by identity.
                    if (card.cardData is BlockInitialCard) {
                        if (changedBlockId == (card.cardData as BlockInitialCard).blockId) {
                            // The header was appended just before, so lastIndex is its visible
                            // position.
                            collapsedSectionStartPosition = collapsedTimeline.lastIndex
                        }
                    } else if (collapsedTimeline.lastOrNull() !== card) {
                        // Every hidden card counts, the block's final card too. Example: an anchor
                        // at 5 with cards 2 and 3 hidden moves to 3. Header cards are never counted.
                        when {
                            // With the default anchor -1 neither branch matches, so -1 comes back.
                            index < anchorPosition -> differenceAnchorPosition++
                            index == anchorPosition -> inClosedBlock = true
                        }
                    }
                } ?: collapsedTimeline.add(card)
            }
        }
        timelineProcessedData.collapsedTimeline = collapsedTimeline
        timelineProcessedData.anchorPosition = if (!inClosedBlock) anchorPosition - differenceAnchorPosition else -1
        timelineProcessedData.initialPosition = collapsedSectionStartPosition
        return timelineProcessedData
    }

    private fun setData(value: TimelineProcessedData?) {
        synchronized(dataLock) { data = value }
    }

    /**
     * Rebuilds the visible list after a block's collapse state changes and posts it with the
     * header's visible index. The call uses a plain let, so when there is no data a null timeline
     * is passed and an empty list with -1 is posted. The rebuilt list is posted but not stored in
     * data.
     */
    fun getCollapsedList(changedBlockId: String) {
        getData()?.timeline.let { timeline ->
            processCollapsedTimeline(timeline, changedBlockId = changedBlockId).run {
                timelineData.postValue(
                        TimelineData.DataWithRange(collapsedTimeline, initialPosition)
                )
            }
        }
    }

    open fun loadTimelineData() {
        TimelineBO(id, applier, jsonSchemaSubstitutionMap).getTimelineData(
                url,
                callback,
                converter,
                module.data,
                params,
                creators
        )
    }

    val callback: LazyUIRequestListener = object : LazyUIRequestListener {
        override fun onSuccess(
                result: TimelineProcessedData?,
                responseCookies: List<Cookie?>?,
                responseHeaders: MutableMap<String?, String?>?
        ) {
            // The result is stored first and then read back; a null result posts DataEmpty.
            setData(result)
            getData()?.let { timelineProcessedData ->
                timelineProcessedData.collapsedTimeline.clear()
                val processedCollapsedTimeline = processCollapsedTimeline(timelineProcessedData.timeline, timelineProcessedData.anchorPosition)
                timelineProcessedData.collapsedTimeline.addAll(processedCollapsedTimeline.collapsedTimeline)
                // The anchor comes from the result; the rebuild above shifts it to the visible list.
                timelineData.postValue(TimelineData.DataWithAnchor(timelineProcessedData.collapsedTimeline, processedCollapsedTimeline.anchorPosition))
            } ?: run {
                timelineData.postValue(TimelineData.DataEmpty())
            }
        }

        override fun onError(responseCode: Int, e: UOLCommRequestException?) {
            // Unlike postValue, setValue must be called on the main thread, so this path depends
            // on the listener being called there.
            timelineData.setValue(null)
        }

        override fun onTimeout() {
            timelineData.setValue(null)
        }

        override fun onUpdate(lazyCard: TimelineLazyCardData) {
            // Stays -1 when the card is not in the visible list, for example after a failed load
            // removed it from both lists below.
            var anchorPosition = -1
            if (!lazyCard.dataLoaded) {
                getData()?.timeline?.remove(lazyCard.timelineCard)
                getData()?.collapsedTimeline?.remove(lazyCard.timelineCard)
            }
            // Only loaded list lazy cards change the lists; other loaded cards just report their
            // position.
            if (lazyCard.dataLoaded && lazyCard is TimelineListLazyCardData) {
                getData()?.let { timelineProcessedData ->
                    val index = getData()?.timeline?.indexOfFirst { (it == lazyCard.timelineCard) } ?: -1
                    timelineProcessedData.timeline.addAll(index + 1, lazyCard.timeline)
                    timelineProcessedData.collapsedTimeline.clear()
                    val processedCollapsedTimeline = processCollapsedTimeline(timelineProcessedData.timeline)
                    timelineProcessedData.collapsedTimeline.addAll(processedCollapsedTimeline.collapsedTimeline)
                }
            }
            // Finds the card's first visible index; return@let leaves only the inner let, so the
            // post below still runs.
            getData()?.let { timelineProcessedData ->
                getData()?.let { data ->
                    data.collapsedTimeline?.forEachIndexed { index, timlineCard ->
                        if (timlineCard == lazyCard.timelineCard) {
                            anchorPosition = index
                            return@let
                        }
                    }
                }
                timelineData.postValue(
                        TimelineData.DataWithPosition(
                                timelineProcessedData.collapsedTimeline,
                                anchorPosition
                        )
                )
            }
        }
    }

    /**
     * Returns whatever load returns; when loading ends, the card is passed to callback.onUpdate.
     */
    fun reloadCard(card: TimelineLazyCardData) = card.load(object :
            LazyLoaderCallback {
        override fun loaded(card: TimelineLazyCardData) {
            callback.onUpdate(card)
        }
    })

    fun reloadLocationCard() {
        // Walks the full timeline, hidden cards included, and reloads each location card as a lazy
        // card.
        getData()?.timeline?.also { timeline ->
            for (timelineCard: TimelineCard in timeline) {
                timelineCard.cardData.also { cardData ->
                    if (cardData is TimelineLocationCardData)
                        reloadCard(cardData as TimelineLazyCardData)
                }
            }
        }
    }

    /**
     * Removes the card from both lists and posts the visible list with anchor -1; nothing is
     * posted when there is no data.
     */
    fun removeItem(card: TimelineCard) {
        getData()?.timeline?.remove(card)
        getData()?.collapsedTimeline?.remove(card)
        getData()?.collapsedTimeline?.also { collapsedList ->
            timelineData.postValue(TimelineData.DataWithAnchor(collapsedList, -1))
        }
    }
}
