/*
 * Fills a medal-table card from a `PanMedalsCard`, putting each country into one of three preset
 * row views and styling Brazil's row in green and bold. For each row it writes the position, name
 * and medal counts and starts a flag image load through `UOLComm`. Tapping the complete-board
 * label reports this card through the base holder's `internalClick` callback.
 */
package br.uol.noticias.view.timeline

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import br.com.obnelia.tools.communication.UOLComm
import br.com.obnelia.tools.timeline.view.TimelineBaseViewHolder
import br.com.obnelia.tools.timeline.view.inflate
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCard
import br.com.obnelia.tools.views.customtextview.view.CustomTextView
import br.uol.noticias.R
import com.android.volley.toolbox.NetworkImageView

class PanMedalsViewHolder(parent: ViewGroup) :
    TimelineBaseViewHolder(parent.inflate(R.layout.pan_medals_card)) {

    /**
     * Row slots in display order; the country at index i of `panCountries` is written into the row
     * with the id at index i.
     */
    val positionIds = intArrayOf(R.id.pan_medals_position_1, R.id.pan_medals_position_2, R.id.pan_medals_position_3)

    companion object {
        // Sent with the click so the receiver can tell which control of this card was tapped.
        const val PAN_MEDALS_TAG = 0
        // Matched against `countryName`, so the highlight depends on the name field holding this
        // exact code.
        const val COUNTRY_BRAZIL = "BRA"
    }

    /**
     * The `as?` cast makes any other card data a no-op, and a null country list skips the rows but
     * still wires the label click.
     */
    override fun bindData(data: TimelineCard) {
        (data.cardData as? PanMedalsCard)?.let { panMedalsCard ->
            panMedalsCard.panCountries?.forEachIndexed { index, country ->
                val position = itemView.findViewById<View>(positionIds[index])

                position.findViewById<CustomTextView>(R.id.pan_medals_position).text = country.position
                position.findViewById<CustomTextView>(R.id.pan_medals_country_name).text = country.countryName
                position.findViewById<CustomTextView>(R.id.pan_medals_gold_medals).text = country.gold.toString()
                position.findViewById<CustomTextView>(R.id.pan_medals_silver_medals).text = country.silver.toString()
                position.findViewById<CustomTextView>(R.id.pan_medals_bronze_medals).text = country.bronze.toString()

                // The default and error images are set before the load, so the slot shows the gray
                // color while the image loads and if `thumb` fails.
                position.findViewById<NetworkImageView>(R.id.pan_medals_country_icon).apply {
                    setDefaultImageResId(R.color.gray_intermediary_c)
                    setErrorImageResId(R.color.gray_intermediary_c)
                    UOLComm.getInstance().loadImage(country.thumb, this)
                }

                // Brazil's position and name turn green, and its name and all three medal counts
                // switch to the bold font, while the position keeps its regular font.
                if (country.countryName == COUNTRY_BRAZIL) {
                    position.findViewById<CustomTextView>(R.id.pan_medals_position).apply {
                        setTextColor(ContextCompat.getColor(itemView.context, R.color.green))
                    }
                    position.findViewById<CustomTextView>(R.id.pan_medals_country_name).apply {
                        setTextColor(ContextCompat.getColor(itemView.context, R.color.green))
                        typeface = ResourcesCompat.getFont(itemView.context, R.font.uol_bold)
                    }

                    position.findViewById<CustomTextView>(R.id.pan_medals_gold_medals).apply {
                        typeface = ResourcesCompat.getFont(itemView.context, R.font.uol_bold)
                    }

                    position.findViewById<CustomTextView>(R.id.pan_medals_silver_medals).apply {
                        typeface = ResourcesCompat.getFont(itemView.context, R.font.uol_bold)
                    }

                    position.findViewById<CustomTextView>(R.id.pan_medals_bronze_medals).apply {
                        typeface = ResourcesCompat.getFont(itemView.context, R.font.uol_bold)
                    }
                }
            }

            // The listener is set again on every bind and passes `adapterPosition`, so the
            // receiver identifies the card at click time; a null `internalClick` makes the tap do
            // nothing.
            containerView.findViewById<CustomTextView>(R.id.pan_medals_complete_board_label).setOnClickListener {
                internalClick?.invoke(adapterPosition, PAN_MEDALS_TAG)
            }
        }
    }
}
