/*
 * Holds the location-permission row. Only taps on its button, not on the whole row, reach the
 * listener, which receives no position. Taps before setListener are ignored.
 */
package br.uol.noticias.view.city

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import br.com.obnelia.tools.views.uolbutton.view.UOLButton
import br.uol.noticias.R

class CityLocationPermissionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    interface ViewHolderListener {
        fun onItemClicked()
    }

    private var listener: ViewHolderListener? = null

    init {
        itemView.findViewById<UOLButton>(R.id.button).setOnClickListener {
            listener?.onItemClicked()
        }
    }

    fun setListener(listener: ViewHolderListener) {
        this.listener = listener
    }
}
