/*
 * Sub-header row that only shows the entry's title; unlike the header holder, it takes no listener
 * and sets no tap handler.
 */
package br.uol.noticias.view.menu

import android.view.View

import br.com.obnelia.tools.views.customtextview.view.CustomTextView
import br.uol.noticias.R
import br.uol.noticias.model.bean.menu.MenuEntry

class SubHeaderItemViewHolder(itemView: View) : NewMenuItemViewHolder(itemView) {
    val textView = itemView.findViewById<CustomTextView>(R.id.menu_item_text)!!

    override fun bindData(menuEntry: MenuEntry) {
        textView.text = menuEntry.title
    }
}
