/*
 * Binds the footer shown under live coverage from a LiveFooterCard, showing or hiding a count of
 * further items, its label and a clickable area.
 */
package br.com.obnelia.tools.nfvb.view.timeline

import android.view.View
import android.view.ViewGroup

import br.com.obnelia.tools.nfvb.R
import br.com.obnelia.tools.timeline.view.inflate
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCard
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCardData
import br.com.obnelia.tools.views.customtextview.view.CustomTextView

class LiveFooterViewHolder(parent: ViewGroup) : NFVBViewHolder(parent.inflate(R.layout.live_card_footer)) {

    /**
     * When count exceeds 1, this shows count minus one, so count 5 displays "4". With count 1, 0
     * or below, the label, the count and the clickable area are all hidden, leaving nothing to
     * tap. Data other than LiveFooterCard changes nothing.
     */
    private fun bindGeneralData(bean: TimelineCardData) {
        if (bean is LiveFooterCard) {
            val count = bean.count
            if (count > 1) {
                containerView.findViewById<CustomTextView>(R.id.live_card_footer_count).text = (count-1).toString()
                containerView.findViewById<CustomTextView>(R.id.live_card_footer_count).requestLayout()
                containerView.findViewById<CustomTextView>(R.id.live_card_footer_text).visibility = View.VISIBLE
                containerView.findViewById<CustomTextView>(R.id.live_card_footer_count).visibility = View.VISIBLE
                containerView.findViewById<View>(R.id.live_card_footer_clickable_area).visibility = View.VISIBLE
            } else {
                containerView.findViewById<CustomTextView>(R.id.live_card_footer_text).visibility = View.GONE
                containerView.findViewById<CustomTextView>(R.id.live_card_footer_count).visibility = View.GONE
                containerView.findViewById<View>(R.id.live_card_footer_clickable_area).visibility = View.GONE
            }
        }
    }

    /**
     * Binds only the footer fields; unlike the headline and highlight holders, super.bindData is
     * not called here.
     */
    override fun bindData(data: TimelineCard) {
        val bean = data.cardData
        bindGeneralData(bean)
    }
}
