/*
 * Grid menu cell that shows an entry's title and remote thumbnail, and reports a tap on the whole
 * cell to the listener as an item click.
 */
package br.uol.noticias.view.menu

import android.view.View

import br.com.obnelia.tools.communication.UOLComm
import br.com.obnelia.tools.views.customtextview.view.CustomTextView
import br.uol.noticias.R
import br.uol.noticias.model.bean.menu.MenuEntry

import com.android.volley.toolbox.NetworkImageView

class GridItemViewHolder(itemView: View,
                         val listener: OnNewMenuClickListener
) : NewMenuItemViewHolder(itemView) {
    /**
     * The non-null assertion makes construction fail at once if the inflated layout lacks this id.
     */
    val textView = itemView.findViewById<CustomTextView>(R.id.menu_item_text)!!
    val imageView = itemView.findViewById<NetworkImageView>(R.id.menu_item_image)!!

    override fun bindData(menuEntry: MenuEntry) {
        textView.text = menuEntry.title
        // The grey placeholder shows while loading and the default photo on failure; both are set
        // before the load starts.
        imageView.setDefaultImageResId(R.color.gray_intermediary_b)
        imageView.setErrorImageResId(R.drawable.photo_image_default)
        UOLComm.getInstance().loadImage(menuEntry.thumb, imageView)
        itemView.setOnClickListener {
            listener.onItemClick(menuEntry)
        }
    }
}
