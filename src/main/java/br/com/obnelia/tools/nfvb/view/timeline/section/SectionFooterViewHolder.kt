/*
 * Binds a section footer card to a button labeled with the section's name and tinted with its
 * primary color. The section is looked up in the NFVBSingleton config by the card's key. Clicks
 * are forwarded to internalClick with the holder's adapter position and BUTTON_TAG. The click
 * listener is attached even when the data is not a SectionFooterCard or no config is loaded.
 */
package br.com.obnelia.tools.nfvb.view.timeline.section

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.ViewGroup
import android.widget.Button

import androidx.core.view.ViewCompat

import br.com.obnelia.tools.nfvb.NFVBSingleton
import br.com.obnelia.tools.nfvb.R
import br.com.obnelia.tools.timeline.view.TimelineBaseViewHolder
import br.com.obnelia.tools.timeline.view.inflate
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCard
import br.com.obnelia.tools.views.uolbutton.view.UOLButton

open class SectionFooterViewHolder(parent: ViewGroup) : TimelineBaseViewHolder(parent.inflate(R.layout.section_footer), false) {

    companion object {
        /**
         * This is the second argument passed to internalClick when the footer button is clicked.
         */
        const val BUTTON_TAG = 0
    }

    override fun bindData(data: TimelineCard) {
        // Bind data
        val cardData = data.cardData
        if (cardData is SectionFooterCard) {
            val config = NFVBSingleton.getInstance()

            if (config.nfvbConfigBean != null) {

                // An unknown section key gives null here, and the button then keeps its current
                // text and tint.
                val section = NFVBSingleton.getInstance().nfvbConfigBean.getSection(cardData.section)
                if (section != null) {
                    containerView.findViewById<Button>(R.id.section_button).text = itemView.resources.getString(R.string.section_footer_button, section.name)
                    // Color.parseColor throws IllegalArgumentException if the primary color string
                    // cannot be parsed.
                    ViewCompat.setBackgroundTintList(containerView.findViewById<UOLButton>(R.id.section_button),
                            ColorStateList.valueOf(Color.parseColor(section.colors.primary)))
                }
            }
        }

        // Delegate click
        containerView.findViewById<UOLButton>(R.id.section_button).setOnClickListener {
            // The position is read at click time rather than bind time, so it follows later moves;
            // it is NO_POSITION (-1) if the holder has been removed.
            val position = adapterPosition
            internalClick?.invoke(position, BUTTON_TAG)
        }

    }

}
