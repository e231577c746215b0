/*
 * Common base for the menu row holders, so each kind of row is bound the same way from a
 * MenuEntry.
 */
package br.uol.noticias.view.menu

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import br.uol.noticias.model.bean.menu.MenuEntry

abstract class NewMenuItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bindData(menuEntry: MenuEntry)
}
