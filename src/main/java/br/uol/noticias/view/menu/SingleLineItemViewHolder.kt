/*
 * Single-line menu row that shows a title beside an optional local icon, an optional remote
 * thumbnail, or both. Binding first hides both image views, then shows each one only when the
 * entry gives its source. Holders are recycled, so without that reset an earlier entry's image
 * would stay on screen. A tap on the row reaches the listener as an item click.
 */
package br.uol.noticias.view.menu

import android.view.View
import android.widget.ImageView

import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import br.com.obnelia.tools.communication.UOLComm
import br.com.obnelia.tools.views.customtextview.view.CustomTextView
import br.uol.noticias.R
import br.uol.noticias.model.bean.menu.MenuEntry

import com.android.volley.toolbox.NetworkImageView

class SingleLineItemViewHolder(itemView: View,
                               val listener: OnNewMenuClickListener
) : NewMenuItemViewHolder(itemView) {
    val constraintLayout = itemView.findViewById<ConstraintLayout>(R.id.constraintLayout)!!
    val textView = itemView.findViewById<CustomTextView>(R.id.menu_item_text)!!
    val imageView = itemView.findViewById<NetworkImageView>(R.id.menu_item_image)!!
    val nativeImageView = itemView.findViewById<ImageView>(R.id.menu_item_image_view)!!

    override fun bindData(menuEntry: MenuEntry) {
        textView.text = menuEntry.title
        // Both images start hidden, so an entry with neither source shows only its title.
        imageView.visibility = View.GONE
        nativeImageView.visibility = View.GONE
        menuEntry.drawable?.let {
            nativeImageView.setImageDrawable(AppCompatResources.getDrawable(nativeImageView.context, it))
            nativeImageView.visibility = View.VISIBLE
            // The layout's current constraints are cloned, the title's start is tied to the icon's
            // end, and the result is applied back so the title sits after the visible icon.
            val constraintSet = ConstraintSet()
            constraintSet.clone(constraintLayout)
            constraintSet.connect(
                textView.id,
                ConstraintSet.START,
                nativeImageView.id,
                ConstraintSet.END
            )
            constraintSet.applyTo(constraintLayout)
        }
        // A thumb URL loads into the network image view with the grey placeholder and the default
        // error photo, then that view is shown.
        menuEntry.thumb?.let {
            imageView.setDefaultImageResId(R.color.gray_intermediary_b)
            imageView.setErrorImageResId(R.drawable.photo_image_default)
            UOLComm.getInstance().loadImage(it, imageView)
            imageView.visibility = View.VISIBLE
        }
        itemView.setOnClickListener {
            listener.onItemClick(menuEntry)
        }
    }
}
