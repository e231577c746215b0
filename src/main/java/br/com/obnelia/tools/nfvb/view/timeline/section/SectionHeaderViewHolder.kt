/*
 * Binds a section header row of the timeline. bindData looks up the card's section in the
 * NFVBSingleton config and takes the title text and colour from it. The card's collapsed and live
 * flags drive the arrow and the live-items marker. The customLayout chosen at construction fixes
 * whether the header can collapse, and NOT_COLLAPSE hides both the arrow and the live marker.
 * showLoading and updateTitle change the progress bar and the title directly, apart from any bind.
 */
package br.com.obnelia.tools.nfvb.view.timeline.section

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import br.com.obnelia.tools.nfvb.NFVBSingleton
import br.com.obnelia.tools.nfvb.R
import br.com.obnelia.tools.nfvb.model.bean.config.SectionConfigBean
import br.com.obnelia.tools.timeline.view.TimelineBaseViewHolder
import br.com.obnelia.tools.timeline.view.inflate
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCard
import br.com.obnelia.tools.views.customtextview.view.CustomTextView

/**
 * The base holder gets true for every layout except NOT_COLLAPSE, and the same check is repeated
 * in updateArrow and showLiveText.
 */
open class SectionHeaderViewHolder(
    parent: ViewGroup,
    val customLayout: SectionHeaderCustomLayout = SectionHeaderCustomLayout.DEFAULT
): TimelineBaseViewHolder(parent.inflate(R.layout.section_header), customLayout != SectionHeaderCustomLayout.NOT_COLLAPSE) {

    /**
     * The marker shows only when all three hold: the card is collapsed, it has live items and the
     * layout can collapse. Both branches set visibility, so the result never depends on what an
     * earlier call left.
     */
    private fun showLiveText(isCollapsed: Boolean, hasLive: Boolean) {
        if(isCollapsed && hasLive && customLayout != SectionHeaderCustomLayout.NOT_COLLAPSE) {
            containerView.findViewById<View>(R.id.section_header_live_items).visibility = View.VISIBLE
        } else {
            containerView.findViewById<View>(R.id.section_header_live_items).visibility = View.GONE
        }
    }

    private fun updateArrow(section: SectionConfigBean, isCollapsed: Boolean) {
        if(customLayout == SectionHeaderCustomLayout.NOT_COLLAPSE) {
            containerView.findViewById<ImageView>(R.id.section_header_arrow).visibility = View.GONE
        } else {
            if (isCollapsed) {
                containerView.findViewById<ImageView>(R.id.section_header_arrow).setImageResource(R.drawable.arrow_down_not_filled)
            } else {
                containerView.findViewById<ImageView>(R.id.section_header_arrow).setImageResource(R.drawable.arrow_up_not_filled)
            }
            // Color.parseColor throws IllegalArgumentException when the section's primary colour
            // string cannot be parsed as a colour.
            containerView.findViewById<ImageView>(R.id.section_header_arrow).setColorFilter(Color.parseColor(section.colors.primary))
            containerView.findViewById<ImageView>(R.id.section_header_arrow).visibility = View.VISIBLE
        }
    }

    /**
     * Nothing changes unless the card is a SectionHeaderCard, the config is loaded and the config
     * knows the section; otherwise the view keeps its earlier content. For example, a collapsed
     * card with live items in the DEFAULT layout gets a down arrow and the live marker.
     */
    override fun bindData(data: TimelineCard) {
        val cardData = data.cardData
        if (cardData is SectionHeaderCard && NFVBSingleton.getInstance().nfvbConfigBean != null) {
            val section = NFVBSingleton.getInstance().nfvbConfigBean.getSection(cardData.section)

            if (section != null) {
                containerView.findViewById<CustomTextView>(R.id.section_header_text).text = section.name
                containerView.findViewById<CustomTextView>(R.id.section_header_text).setTextColor(Color.parseColor(section.colors.primary))
                updateArrow(section, cardData.isCollapsed)
                showLiveText(cardData.isCollapsed, cardData.hasLiveItems)
            }
        }
    }


    /**
     * Mostra ou esconde o loading do cabeçalho
     */
    fun showLoading(value: Boolean) {
        containerView.findViewById<ProgressBar>(R.id.section_header_progress).visibility = if (value) View.GONE else View.VISIBLE
    }

    /**
     * Takes the title and its colour from resources rather than from the section config, and hides
     * the live marker; the arrow stays as the last bind set it.
     */
    fun updateTitle(@StringRes textRes: Int, @ColorRes colorRes: Int) {
        val context = itemView.context
        containerView.findViewById<CustomTextView>(R.id.section_header_text).text = context.resources.getString(textRes)
        containerView.findViewById<CustomTextView>(R.id.section_header_text).setTextColor(ContextCompat.getColor(context, colorRes))
        containerView.findViewById<View>(R.id.section_header_live_items).visibility = View.GONE
    }

}
