/*
 * Binds the version row by putting the card's version string into the about_version_text resource
 * as its format argument.
 */
package br.uol.noticias.view.about

import android.view.View
import android.widget.TextView

import br.uol.noticias.R
import br.uol.noticias.model.bean.about.AboutCard
import br.uol.noticias.model.bean.about.VersionBean

class VersionItemViewHolder(itemView: View) : AboutBaseViewHolder(itemView) {
    override fun bindData(data: AboutCard) {
        // Cards of other types leave the version text unchanged.
        if (data is VersionBean) {

            containerView.findViewById<TextView>(R.id.version).text = itemView.resources.getString(
                R.string.about_version_text, data.version
            )
        }
    }
}
