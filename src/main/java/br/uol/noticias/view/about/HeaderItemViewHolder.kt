/*
 * Binds a section header row that shows the header card's title and does not respond to taps.
 */
package br.uol.noticias.view.about

import android.widget.TextView

import br.uol.noticias.R
import br.uol.noticias.model.bean.about.AboutCard
import br.uol.noticias.model.bean.about.HeaderBean

import android.view.View

class HeaderItemViewHolder(itemView: View) : AboutBaseViewHolder(itemView) {
    override fun bindData(data: AboutCard) {
        if (data is HeaderBean) {
            // Taps on the header no longer trigger the click handler that the base class
            // installed.
            itemView.isClickable = false
            containerView.findViewById<TextView>(R.id.title).text = data.title
        }
    }
}
