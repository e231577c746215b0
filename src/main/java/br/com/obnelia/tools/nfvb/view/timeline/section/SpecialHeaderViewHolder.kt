/*
 * Binds a special header row. The card's title is always set, and the title and divider colours
 * are reset to the layout defaults. When the config knows the card's section, both are then
 * repainted in its primary colour. The defaults are read once from the freshly inflated layout
 * when the holder is built.
 */
package br.com.obnelia.tools.nfvb.view.timeline.section

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import br.com.obnelia.tools.nfvb.NFVBSingleton
import br.com.obnelia.tools.nfvb.R
import br.com.obnelia.tools.timeline.view.TimelineBaseViewHolder
import br.com.obnelia.tools.timeline.view.inflate
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCard
import br.com.obnelia.tools.views.customtextview.view.CustomTextView

class SpecialHeaderViewHolder(
    parent: ViewGroup
): TimelineBaseViewHolder(parent.inflate(R.layout.special_header)) {

    private val defaultTitleColor =
        containerView.findViewById<CustomTextView>(R.id.special_header_title).currentTextColor
    /**
     * The cast needs the layout to give the divider a ColorDrawable background; any other
     * background makes construction throw ClassCastException.
     */
    private val defaultDividerColor =
        (containerView.findViewById<View>(R.id.special_header_divider).background as ColorDrawable).color

    override fun bindData(data: TimelineCard) {
        val cardData = data.cardData
        if(cardData is SpecialHeaderCard) {
            containerView.findViewById<CustomTextView>(R.id.special_header_title).text = cardData.title
            // Both colours are reset before the lookup, so a previous section's colour does not
            // stay on the view when this bind finds no config or no section.
            containerView.findViewById<CustomTextView>(R.id.special_header_title).setTextColor(defaultTitleColor)
            containerView.findViewById<View>(R.id.special_header_divider).setBackgroundColor(defaultDividerColor)
            when {
                NFVBSingleton.getInstance().nfvbConfigBean != null -> {
                    // With no config or an unknown section only the title is bound, in the layout colours.
                    NFVBSingleton.getInstance().nfvbConfigBean.getSection(cardData.section)?.let { section ->

                        val color = Color.parseColor(section.colors.primary)

                        containerView.findViewById<CustomTextView>(R.id.special_header_title).setTextColor(color)

                        containerView.findViewById<View>(R.id.special_header_divider).setBackgroundColor(color)
                    }
                }
            }
        }
    }

}
