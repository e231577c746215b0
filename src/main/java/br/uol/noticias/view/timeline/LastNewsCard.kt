/*
 * Lazily loaded timeline card that fetches the latest-news block. load runs on a background
 * coroutine and builds a module set from the nfvb and ads modules. It requests the section index
 * URL with section app-home through TimelineBO and stores the returned cards in timeline. It then
 * sets dataLoaded and reports to the callback on the main thread.
 */
package br.uol.noticias.view.timeline

import br.com.obnelia.tools.ads.view.timeline.adsModules
import br.com.obnelia.tools.communication.request.KeyValuePair
import br.com.obnelia.tools.nfvb.view.timeline.nfvbModules
import br.com.obnelia.tools.timeline.model.LazyLoaderCallback
import br.com.obnelia.tools.timeline.model.TimelineBO
import br.com.obnelia.tools.timeline.model.TimelineProcessedData
import br.com.obnelia.tools.timeline.model.module.TimelineModule
import br.com.obnelia.tools.timeline.model.module.include
import br.com.obnelia.tools.timeline.viewmodel.TimelineConverter
import br.com.obnelia.tools.timeline.viewmodel.card.BlockFinalCard
import br.com.obnelia.tools.timeline.viewmodel.card.BlockInitialCard
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCard
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineListLazyCardData
import br.uol.noticias.model.bean.config.AppServicesConfigBean
import br.uol.noticias.model.business.awaitCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * dataLoaded defaults to false and is rewritten by load.
 */
class LastNewsCard(override var dataLoaded : Boolean = false) : TimelineListLazyCardData, BlockInitialCard, BlockFinalCard {

    override val type: LastNewsCardType

    init {
        type = LastNewsCardType.LAST_NEWS
    }

    override var hasLiveItems: Boolean = false

    override var isCollapsed: Boolean = false

    override val blockId: String = "last"

    override var timeline: List<TimelineCard> = emptyList()

    lateinit override var timelineCard: TimelineCard

    override fun load(callback: LazyLoaderCallback) {
        GlobalScope.launch {
            // The result is nullable; when it is null, or carries no timeline, the previous list
            // is kept.
            val result = awaitCallback<TimelineProcessedData> {
                val module = TimelineModule()
                module.include(nfvbModules())
                module.include(adsModules)

                val url = AppServicesConfigBean.getSectionIndexUrl()
                TimelineBO("lastnews").getTimelineData(
                    url,
                    it,
                    TimelineConverter(),
                    module.data,
                    listOf(
                        KeyValuePair("section", "app-home")
                    )
                )
            }?.let {
                if (it.timeline != null) {
                    // toList makes a new list, so later changes to the source collection do not
                    // show up here.
                    timeline = it.timeline!!.toList()
                }
            }

            // dataLoaded tracks whether the list holds cards, so an empty first fetch leaves it
            // false, while a failed refetch after a good one keeps it true.
            dataLoaded = !timeline.isEmpty()

            // The callback is invoked on the main dispatcher, separately from the background
            // coroutine that fetched the data.
            GlobalScope.launch(Dispatchers.Main) {
                callback.loaded(this@LastNewsCard)
            }
        }
    }
}
