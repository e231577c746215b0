/*
 * Shows a timeline row that only holds a progress bar, with its spinner drawable swapped for a
 * custom animation.
 */
package br.com.obnelia.tools.nfvb.view.timeline

import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import br.com.obnelia.tools.nfvb.R
import br.com.obnelia.tools.timeline.view.inflate
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCard

class LoadingItemViewHolder(parent: ViewGroup) : NFVBViewHolder(parent.inflate(R.layout.loading_item)) {
    init {
        val progressBar = containerView.findViewById<ProgressBar>(R.id.loading_item_progress_bar)
        // Resolves the drawable through the parent's context, since the holder has no context of
        // its own yet.
        progressBar.indeterminateDrawable = ContextCompat.getDrawable(parent.context, R.drawable.loading_animation)
    }

    /**
     * Left empty because the loading row shows no card data.
     */
    override fun bindData(data: TimelineCard) {}
}
