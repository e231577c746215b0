/*
 * Ad card types for the timeline, each with a numeric view-type id from 400 to 406.
 */
package br.com.obnelia.tools.ads.view.timeline

import br.com.obnelia.tools.timeline.viewmodel.card.TimelineType

enum class AdsCardType(override val value: Int): TimelineType {
    STICKY(400),
    RECTANGLE(401),
    MULTISIZED(402),
    NATIVE_FEED(403),
    NATIVE_HIGHLIGHT(404),
    BANNER(405),
    STAMP(406);

    companion object {
        /**
         * Throws NoSuchElementException when no constant has the given value.
         */
        fun valueOf(type: Int) = values().first { it.value == type }
    }
}
