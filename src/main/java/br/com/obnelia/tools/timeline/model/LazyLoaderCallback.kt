package br.com.obnelia.tools.timeline.model

import br.com.obnelia.tools.timeline.viewmodel.card.TimelineLazyCardData

/**
 * Told, on the main thread, when a lazy card finished loading (dataLoaded says whether it has data).
 */
interface LazyLoaderCallback {
    fun loaded(card: TimelineLazyCardData)
}
