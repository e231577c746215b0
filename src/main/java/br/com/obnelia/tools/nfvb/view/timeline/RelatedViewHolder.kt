/*
 * Binds a related-story card from the related_card layout. It shows the card title with a
 * content-type icon and colors the marker red for hot news or else by section. It takes the
 * divider visibility from the card and picks the background from the view type.
 */
package br.com.obnelia.tools.nfvb.view.timeline

import android.graphics.Color
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import br.com.obnelia.tools.nfvb.R
import br.com.obnelia.tools.timeline.view.inflate
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCard
import br.com.obnelia.tools.views.customtextview.view.CustomTextView

class RelatedViewHolder(parent: ViewGroup) : NFVBViewHolder(parent.inflate(R.layout.related_card)) {

    override fun bindData(data: TimelineCard) {
        // Called first so that sectionBean belongs to this card before the marker color reads it.
        super.bindData(data)
        val bean = data.cardData
        if (bean is BaseNFVBCard) {
            (containerView.findViewById(R.id.card_text) as CustomTextView).text = bean.title
            containerView.findViewById<CustomTextView>(R.id.card_text).requestLayout()

            if (bean.hotNews == true) {
                (containerView.findViewById(R.id.card_marker) as CustomTextView).setTextColor(ContextCompat.getColor(itemView.context, R.color.red))
            } else if (sectionBean != null) {
                (containerView.findViewById(R.id.card_marker) as CustomTextView).setTextColor(Color.parseColor(sectionBean?.colors?.primary));
            }

            // Visibility is taken directly from the card's bottomLine value.
            containerView.findViewById<View>(R.id.related_card_divider_line).visibility = data.bottomLine
        }
        // Runs whatever the card data type is; view types other than these two keep their current
        // background.
        if (data.viewType == NFVBCardType.RELATED) {
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.headline_highlight_card_without_photo_background))
        } else if (data.viewType == NFVBCardType.RELATED_FEED) {
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.feed_card_without_photo_background))
        }

        // Runs after the title is set, so the icon lands in front of the new text.
        adjustTextIcon(bean, containerView.findViewById(R.id.card_text) as CustomTextView)
    }
}
