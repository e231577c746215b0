/*
 * Binds a NewsletterCard timeline card into the newsletter_card layout by setting its header,
 * title, container background color and period label. The base class binds first, and then the
 * card data is checked for the NewsletterCard type, so any other card data leaves these views as
 * they were. A hot-news card takes the fixed resource color. Any other card takes its section's
 * primary color from the NFVB config.
 */
package br.com.obnelia.tools.nfvb.view.viewholder

import android.graphics.Color
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import br.com.obnelia.tools.nfvb.NFVBSingleton
import br.com.obnelia.tools.nfvb.R
import br.com.obnelia.tools.nfvb.view.timeline.NFVBViewHolder
import br.com.obnelia.tools.nfvb.view.timeline.NewsletterCard
import br.com.obnelia.tools.nfvb.view.timeline.NewsletterCategoryType
import br.com.obnelia.tools.timeline.view.inflate
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCard
import br.com.obnelia.tools.views.customtextview.view.CustomTextView

class NewsletterViewHolder(parent: ViewGroup) : NFVBViewHolder(parent.inflate(R.layout.newsletter_card)) {

    override fun bindData(data: TimelineCard) {
        super.bindData(data)
        val cardData = data.cardData

        if (cardData is NewsletterCard) {
            containerView.findViewById<CustomTextView>(R.id.card_header).text = cardData.header
            containerView.findViewById<CustomTextView>(R.id.card_title).text = cardData.title

            // Only a hotNews value of true picks the fixed color, so false or null both go to the
            // section lookup.
            val backgroundColor: Int = if (cardData.hotNews == true) {
                ContextCompat.getColor(containerView.context, R.color.newsletter_card_container_background)
            } else {
                // If the config, the section, its colors or the primary value is null, the chain
                // falls back to the same resource color used for hot news.
                NFVBSingleton.getInstance().nfvbConfigBean?.getSection(cardData.section)?.colors?.primary
                    ?.let { primary -> Color.parseColor(primary) }
                    ?: ContextCompat.getColor(containerView.context, R.color.newsletter_card_container_background)
            }

            containerView.findViewById<ConstraintLayout>(R.id.card_container).setBackgroundColor(backgroundColor)

            // A null category, or one that matches none of the four edition values, sets an empty
            // label, so no stale text stays on a reused view.
            containerView.findViewById<CustomTextView>(R.id.card_period).text =
                cardData.category?.let { category ->
                    when (category) {
                        NewsletterCategoryType.MORNING_EDITION.value -> R.string.newsletter_card_period_morning_edition
                        NewsletterCategoryType.NIGHT_EDITION.value -> R.string.newsletter_card_period_night_edition
                        NewsletterCategoryType.WATCHES_TV.value -> R.string.newsletter_card_period_watches_tv
                        NewsletterCategoryType.INVESTMENTS.value -> R.string.newsletter_card_period_investments
                        else -> null
                    }
                }
                    ?.let { res -> itemView.resources.getText(res) }
                    ?: ""
        }
    }
}
