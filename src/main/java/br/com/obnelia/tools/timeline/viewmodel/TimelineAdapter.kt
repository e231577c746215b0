/*
 * Feeds timeline cards to a RecyclerView and builds each view holder through the module's view
 * factory, keyed by the card's view type. On bind it reports the view type and position to the
 * optional scroll listener, passes the card to the holder and applies the card's bottom margin.
 * Clicks go to the module first and then to the adapter callbacks.
 */
package br.com.obnelia.tools.timeline.viewmodel

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup

import br.com.obnelia.tools.base.controller.AbstractRecyclerViewListAdapter
import br.com.obnelia.tools.timeline.model.module.TimelineModule
import br.com.obnelia.tools.timeline.view.TimelineBaseViewHolder
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCard

class TimelineAdapter(
    private val modules: TimelineModule,
    private val adapterClick: (Int, TimelineCard) -> Unit,
    private val adapterInternalClick: (((Int, TimelineCard, Int) -> Unit))? = null,
    private val scrollListener: ((viewType: Int, position: Int) -> Unit)? = null,
) : AbstractRecyclerViewListAdapter<TimelineCard, TimelineBaseViewHolder>() {

    init {
        // Stable ids come from each card's itemId, so those ids need to be unique within the list.
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long = items[position].itemId

    override fun getItemViewType(position: Int): Int = items[position].viewType.value

    override fun onBindViewHolder(viewHolder: TimelineBaseViewHolder, position: Int) {
        val data = items[position]

        scrollListener?.invoke(data.viewType.value, position)

        viewHolder.bindData(data)

        viewHolder.itemView.adjustBottomMargin(data.bottomMargin)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimelineBaseViewHolder {

        val viewHolder = modules.view.get(viewType, parent)

        // The card is read from items when the click fires, using the position the holder passes
        // in.
        viewHolder.click = { position ->
            val data = items[position]
            modules.view.invokeClick(data.viewType.value, data.cardData, null)
            adapterClick(data.viewType.value, data)
        }

        viewHolder.internalClick = { position, id ->
            val data = items[position]
            modules.view.invokeClick(data.viewType.value, data.cardData, id)
            adapterInternalClick?.invoke(data.viewType.value, data, id)
        }

        return viewHolder
    }

    private fun View.adjustBottomMargin(value: Float?) {
        // A null margin leaves the layout params untouched, so a recycled view keeps the margin
        // set for its previous card.
        value?.let {
            (layoutParams as ViewGroup.MarginLayoutParams).also {
                // Converts dp to pixels and truncates, so 8.3 dp at density 2 gives 16.6 and
                // becomes 16 px.
                it.bottomMargin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    value,
                    resources.displayMetrics
                ).toInt()
            }
        }
    }

}
