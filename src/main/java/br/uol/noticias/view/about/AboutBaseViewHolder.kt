/*
 * Base view holder for the About list. Its constructor installs one click handler on the item view
 * that reports the holder's adapter position to the listener set through setListener, and each
 * subclass fills its row in bindData.
 */
package br.uol.noticias.view.about

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import br.uol.noticias.model.bean.about.AboutCard

import kotlinx.android.extensions.LayoutContainer

abstract class AboutBaseViewHolder(override val containerView: View) : RecyclerView.ViewHolder(
    containerView
), LayoutContainer {

    interface ViewHolderListener {
        fun onItemClicked(position: Int)
    }

    private var listener: ViewHolderListener? = null

    init {
        @Suppress("LeakingThis")
        this.itemView.setOnClickListener {
            // Clicks that arrive before setListener is called are dropped, because the listener is
            // still null.
            listener?.onItemClicked(adapterPosition)
        }
    }

    fun setListener(listener: ViewHolderListener) {
        this.listener = listener
    }

    abstract fun bindData(data: AboutCard)
}
