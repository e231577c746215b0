/*
 * Binds the header card at the top of the timeline. A LastNewsCard gets the last-news label text
 * and color, and lazy card data switches the loading state using its dataLoaded flag.
 */
package br.uol.noticias.view.timeline

import android.view.ViewGroup
import br.com.obnelia.tools.nfvb.view.timeline.section.SectionHeaderViewHolder
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCard
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineLazyCardData
import br.uol.noticias.R

/**
 * ViewHolder responsible to bind the information of "most recent" top card
 */

class LastNewsHeaderViewHolder(parent: ViewGroup) : SectionHeaderViewHolder(parent) {

    override fun bindData(data: TimelineCard) {
        val cardData = data.cardData
        if (cardData is LastNewsCard) updateTitle(R.string.last_news_header_label, R.color.last_news_header_label_text)
        // This check is separate from the one above, so data that is both a LastNewsCard and lazy
        // gets both the title and the loading state.
        if (cardData is TimelineLazyCardData) showLoading(cardData.dataLoaded)
    }
}
