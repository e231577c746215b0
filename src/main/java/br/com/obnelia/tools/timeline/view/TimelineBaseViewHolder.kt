package br.com.obnelia.tools.timeline.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCard

/**
 * Holder of a timeline card. A clickable card tells click its position when tapped; its inner views
 * tell internalClick the position and their own identifier. The adapter sets both.
 */
abstract class TimelineBaseViewHolder(val containerView: View, clickable: Boolean = true) :
    RecyclerView.ViewHolder(containerView) {

    var click: ((Int) -> Unit)? = null

    var internalClick: ((Int, Int) -> Unit)? = null

    init {
        if (clickable) {
            containerView.setOnClickListener { click?.invoke(adapterPosition) }
        }
    }

    abstract fun bindData(data: TimelineCard)
}

/**
 * The layout inflated with this group as its parent, not attached to it.
 */
fun ViewGroup.inflate(@LayoutRes layoutRes: Int): View =
    LayoutInflater.from(context).inflate(layoutRes, this, false)
