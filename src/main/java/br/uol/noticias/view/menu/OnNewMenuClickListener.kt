/*
 * Menu tap callback: whole entries for item rows, plain names for section headers.
 */
package br.uol.noticias.view.menu

import br.uol.noticias.model.bean.menu.MenuEntry

interface OnNewMenuClickListener {
    fun onItemClick(entry: MenuEntry)

    fun onSectionClick(sectionName: String)
}
