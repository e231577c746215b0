/*
 * Binds a special footer row. When the config is loaded and knows the card's section, the footer
 * divider is painted in that section's primary colour.
 */
package br.com.obnelia.tools.nfvb.view.timeline.section

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import br.com.obnelia.tools.nfvb.NFVBSingleton
import br.com.obnelia.tools.nfvb.R
import br.com.obnelia.tools.timeline.view.TimelineBaseViewHolder
import br.com.obnelia.tools.timeline.view.inflate
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCard

class SpecialFooterViewHolder(
    parent: ViewGroup
): TimelineBaseViewHolder(parent.inflate(R.layout.special_footer)) {

    /**
     * Only the divider is touched, and only when the section is found. With no config, an unknown
     * section or another card type, the divider keeps whatever colour it had. Color.parseColor
     * throws on a malformed colour string.
     */
    override fun bindData(data: TimelineCard) {
        val cardData = data.cardData
        if(cardData is SpecialFooterCard) {
            when {
                NFVBSingleton.getInstance().nfvbConfigBean != null -> {
                    NFVBSingleton.getInstance().nfvbConfigBean.getSection(cardData.section)?.let { section ->

                        val color = Color.parseColor(section.colors.primary)

                        containerView.findViewById<View>(R.id.special_footer_divider).setBackgroundColor(color)
                    }
                }
            }
        }
    }

}
