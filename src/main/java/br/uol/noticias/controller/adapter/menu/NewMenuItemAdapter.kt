/*
 * Turns a flat list of menu entries into rows of five kinds. Each entry's MenuEntryType maps to
 * one of the integer constants, and onCreateViewHolder maps that integer back to a layout and
 * holder. Header, single-line and grid holders get the shared click listener. Divider and
 * sub-header rows are display only.
 */
package br.uol.noticias.controller.adapter.menu

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.uol.noticias.R
import br.uol.noticias.model.bean.menu.MenuEntry
import br.uol.noticias.model.bean.menu.MenuEntryType
import br.uol.noticias.view.menu.DividerItemViewHolder
import br.uol.noticias.view.menu.GridItemViewHolder
import br.uol.noticias.view.menu.HeaderItemViewHolder
import br.uol.noticias.view.menu.NewMenuItemViewHolder
import br.uol.noticias.view.menu.OnNewMenuClickListener
import br.uol.noticias.view.menu.SingleLineItemViewHolder
import br.uol.noticias.view.menu.SubHeaderItemViewHolder

class NewMenuItemAdapter(
    var items: List<MenuEntry>,
    private val listener: OnNewMenuClickListener
) : RecyclerView.Adapter<NewMenuItemViewHolder>() {

    companion object {
        /**
         * DIVIDER is negative, and HEADER is never matched by name below; it reaches its holder
         * only through the else branch.
         */
        const val DIVIDER = -1
        const val HEADER = 1
        const val SUBHEADER = 2
        const val SINGLE_LINE = 3
        const val GRID = 4
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // This when has no else, so every MenuEntryType must have a branch here. Adding a new
        // entry type means adding its mapping here and a holder below.
        return when (items[position].entryType) {
            MenuEntryType.HEADER -> HEADER
            MenuEntryType.SUBHEADER -> SUBHEADER
            MenuEntryType.SINGLE_LINE -> SINGLE_LINE
            MenuEntryType.GRID -> GRID
            MenuEntryType.DIVIDER -> DIVIDER
        }
    }

    override fun onBindViewHolder(holder: NewMenuItemViewHolder, position: Int) {
        holder.bindData(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewMenuItemViewHolder {
        return when (viewType) {
            DIVIDER -> {
                DividerItemViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.menu_new_divider_item, parent, false)
                )
            }
            SUBHEADER -> {
                SubHeaderItemViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.menu_new_sub_header_item, parent, false)
                )
            }
            SINGLE_LINE -> {
                SingleLineItemViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.menu_new_single_line_item, parent, false), listener
                )
            }
            GRID -> {
                GridItemViewHolder(
                        LayoutInflater.from(parent.context)
                                .inflate(R.layout.menu_new_grid_item, parent, false), listener
                )
            }
            else -> {
                // Any view type not listed above, HEADER included, is inflated as a header row
                // with the click listener.
                HeaderItemViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.menu_new_header_item, parent, false), listener
                )
            }
        }
    }
}
