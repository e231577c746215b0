/*
 * Row holder for a menu divider; binding ignores the entry, so nothing is set.
 */
package br.uol.noticias.view.menu

import android.view.View

import br.uol.noticias.model.bean.menu.MenuEntry

class DividerItemViewHolder(itemView: View) : NewMenuItemViewHolder(itemView) {

    override fun bindData(menuEntry: MenuEntry) {
        // Nothing to set here
    }
}
