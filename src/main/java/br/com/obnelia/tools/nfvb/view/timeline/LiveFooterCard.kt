/*
 * Data for a live footer card: a count, its card type and a mutable list of live timeline cards.
 */
package br.com.obnelia.tools.nfvb.view.timeline

import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCard
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCardData

class LiveFooterCard(var count: Int, override val type: NFVBCardType, var liveTimeline: MutableList<TimelineCard> = mutableListOf() ) : TimelineCardData
