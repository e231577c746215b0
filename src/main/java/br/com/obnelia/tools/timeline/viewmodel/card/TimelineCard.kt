package br.com.obnelia.tools.timeline.viewmodel.card

import android.view.View

import java.io.Serializable
import java.util.concurrent.atomic.AtomicLong

/**
 * A card of the timeline: its data, the spacing below it (bottomMargin in dp, null keeps the
 * layout's; bottomLine, the visibility of its bottom line) and an id of its own for the adapter.
 */
class TimelineCard(val cardData: TimelineCardData, var bottomMargin: Float? = null) : Serializable {

    val itemId: Long = nextId.incrementAndGet()

    val viewType: TimelineType
        get() = cardData.type

    var bottomLine: Int = View.GONE

    init {
        (cardData as? TimelineLazyCardData)?.timelineCard = this
    }

    companion object {
        private val nextId = AtomicLong()
    }
}
