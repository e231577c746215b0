package br.com.obnelia.tools.timeline.model

import br.com.obnelia.tools.request.model.business.UIRequestListener
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineLazyCardData

/**
 * Listener of a timeline load that also hears of each lazy card of the timeline once it has loaded.
 */
interface LazyUIRequestListener : UIRequestListener<TimelineProcessedData> {
    fun onUpdate(lazyCard: TimelineLazyCardData)
}
