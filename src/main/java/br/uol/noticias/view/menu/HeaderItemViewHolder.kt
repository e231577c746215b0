/*
 * Section header row that shows an entry's title and, when tapped, passes that title to the
 * listener as the section name.
 */
package br.uol.noticias.view.menu

import android.view.View

import br.com.obnelia.tools.views.customtextview.view.CustomTextView
import br.uol.noticias.R
import br.uol.noticias.model.bean.menu.MenuEntry

class HeaderItemViewHolder(itemView: View,
                           val listener: OnNewMenuClickListener
) : NewMenuItemViewHolder(itemView) {
    val textView = itemView.findViewById<CustomTextView>(R.id.menu_item_text)!!

    override fun bindData(menuEntry: MenuEntry) {
        textView.text = menuEntry.title
        itemView.setOnClickListener {
            // A header without a title ignores taps, because onSectionClick needs a non-null name.
            menuEntry.title?.let {
                listener.onSectionClick(it)
            }
        }
    }
}
