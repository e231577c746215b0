package br.com.obnelia.tools.timeline.model

import br.com.obnelia.tools.communication.request.KeyValuePair
import br.com.obnelia.tools.communication.request.RequestMethod
import br.com.obnelia.tools.communication.request.exception.UOLCommRequestException
import br.com.obnelia.tools.request.model.business.BOJsonRequestListener
import br.com.obnelia.tools.request.model.business.RequestBO
import br.com.obnelia.tools.request.model.business.UIRequestListener
import br.com.obnelia.tools.timeline.model.bean.AnchorBean
import br.com.obnelia.tools.timeline.model.bean.FilterBean
import br.com.obnelia.tools.timeline.model.bean.PlaceHolderBean
import br.com.obnelia.tools.timeline.model.bean.PlaceHolderDataBean
import br.com.obnelia.tools.timeline.model.bean.TimelineBean
import br.com.obnelia.tools.timeline.model.business.TargetGroupInterface
import br.com.obnelia.tools.timeline.model.module.TimelineModule
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCard
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineLazyCardData

import org.apache.http.cookie.Cookie

typealias TimelineItem = TimelineItemBean<TimelineDataBean>

/**
 * Loads a timeline feed ({"feed": [items]}), checked against the applier (timeline.applier when none
 * is given), and turns it into cards:
 * - items of types no module registered, and those their module's validator refuses, are left out;
 * - a creator of the item's type may add an item of its own right before it;
 * - a filter drops the items of its target groups; a placeholder gathers, where it stands, the items of
 *   its target groups (up to its limit; the placeholder of highest priority when several match), between
 *   its header and footer items, and shows nothing when it gathered none;
 * - the anchor of highest priority marks the card that follows it as the position to show first.
 * Once the listener has the timeline, a LazyUIRequestListener hears of each lazy card as it loads.
 */
class TimelineBO(
    private val id: String,
    private val applier: String? = null,
    private val jsonSchemaSubstitutionMap: Map<String, String> = emptyMap()
) {

    private val bo = RequestBO()

    fun getTimelineData(
        url: String,
        callback: UIRequestListener<TimelineProcessedData>,
        converter: Converter<TimelineItem, List<TimelineCard>>,
        dataModule: TimelineModule.DataModule,
        params: List<KeyValuePair> = emptyList(),
        creators: Map<String, (TimelineItem) -> TimelineItemBean<out TimelineDataBean>?>? = null
    ) {
        bo.executeJsonRequest(
            bo.createRequest(url, RequestMethod.GET, REQUEST_TAG + id, params),
            object : UIRequestListener<TimelineProcessedData> {
                override fun onSuccess(result: TimelineProcessedData?, responseCookies: List<Cookie>?, responseHeaders: Map<String, String>?) {
                    callback.onSuccess(result, responseCookies, responseHeaders)
                    if (callback is LazyUIRequestListener) {
                        result?.timeline?.map { it.cardData }?.filterIsInstance<TimelineLazyCardData>()?.forEach { lazyCard ->
                            lazyCard.load(object : LazyLoaderCallback {
                                override fun loaded(card: TimelineLazyCardData) = callback.onUpdate(card)
                            })
                        }
                    }
                }

                override fun onError(responseCode: Int, e: UOLCommRequestException?) = callback.onError(responseCode, e)

                override fun onTimeout() = callback.onTimeout()
            },
            object : BOJsonRequestListener<TimelineBean, TimelineProcessedData>() {
                override fun doBackgroundProcessing(response: TimelineBean, responseCookies: List<Cookie>?,
                                                    responseHeaders: Map<String, String>?) =
                    process(response.feed, dataModule, converter, creators)
            },
            TimelineBean::class.java,
            applier ?: DEFAULT_APPLIER,
            jsonSchemaSubstitutionMap,
            dataModule.namedTypes(),
            false,
            false)
    }

    @Suppress("UNCHECKED_CAST")
    internal fun process(
        feed: List<TimelineItem?>,
        dataModule: TimelineModule.DataModule,
        converter: Converter<TimelineItem, List<TimelineCard>>,
        creators: Map<String, (TimelineItem) -> TimelineItemBean<out TimelineDataBean>?>?
    ): TimelineProcessedData {
        val items = mutableListOf<TimelineItem>()
        feed.filterNotNull().filter { dataModule.isValid(it) }.forEach { item ->
            creators?.get(item.moduleType)?.invoke(item)?.let { items.add(it as TimelineItem) }
            items.add(item)
        }

        val filteredGroups = items.filterIsInstance<FilterBean>().flatMap { it.data?.targetGroups.orEmpty() }.toSet()
        val placeholders = items.filterIsInstance<PlaceHolderBean>().mapNotNull { it.data }
        val gathered = mutableMapOf<PlaceHolderDataBean, MutableList<TimelineItem>>()
        val flow = mutableListOf<TimelineItem>()
        items.filter { (it as Any) !is FilterBean }.forEach { item ->
            val groups = (item as? TargetGroupInterface)?.getTargetGroups().orEmpty()
            if (groups.any { it in filteredGroups }) {
                return@forEach
            }
            val placeholder = placeholders.filter { p -> p.targetGroups.any { it in groups } }.maxByOrNull { it.priority ?: 0 }
            if (placeholder == null) {
                flow.add(item)
            } else {
                val list = gathered.getOrPut(placeholder) { mutableListOf() }
                if (placeholder.limit?.let { list.size < it } != false) {
                    list.add(item)
                }
            }
        }

        converter.init()
        val cards = mutableListOf<TimelineCard>()
        var anchorPosition = -1
        var anchorPriority = Int.MIN_VALUE
        flow.flatMap { item ->
            val placeholder = (item as? PlaceHolderBean)?.data
            when {
                placeholder == null -> listOf(item)
                gathered[placeholder].isNullOrEmpty() -> emptyList()
                else -> placeholder.headers + gathered[placeholder]!! + placeholder.footers
            }
        }.forEach { item ->
            if ((item as Any) is AnchorBean) {
                val priority = (item as AnchorBean).data?.priority ?: 0
                if (priority > anchorPriority) {
                    anchorPriority = priority
                    anchorPosition = cards.size
                }
            } else {
                cards.addAll(converter.convert(item))
            }
        }

        return TimelineProcessedData().apply {
            timeline = cards
            this.anchorPosition = if (anchorPosition < cards.size) anchorPosition else -1
        }
    }

    companion object {
        const val DEFAULT_APPLIER = "timeline.applier"
        private const val REQUEST_TAG = "REQUEST_TIMELINE_"
    }
}
