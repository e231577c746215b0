package br.com.obnelia.tools.nfvb.view.util

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import br.com.obnelia.tools.nfvb.NFVBSingleton

import java.util.WeakHashMap

/**
 * The marks of the album and video cards.
 */
object VideoAlbumLayoutUtils {

    private val labelOwnColors = WeakHashMap<TextView, ColorStateList>()

    /**
     * The content type icon and its divider over the card's image; both hidden on a card without one.
     */
    fun setupIconAndDivider(icon: ImageView, divider: View, image: String?, @DrawableRes iconRes: Int) {
        val visibility = if (image.isNullOrBlank()) View.GONE else View.VISIBLE
        icon.setImageResource(iconRes)
        icon.visibility = visibility
        divider.visibility = visibility
    }

    /**
     * The content type label, in the colour of the card's section (the label's own colour for hot news and
     * unknown sections).
     */
    fun setupContentTypeText(label: TextView, hotNews: Boolean?, section: String?, @StringRes textRes: Int) {
        label.setText(textRes)
        label.visibility = View.VISIBLE
        label.setTextColor(labelOwnColors.getOrPut(label) { label.textColors })
        if (hotNews != true) {
            NFVBSingleton.getInstance().nfvbConfigBean?.getSection(section)?.colors?.primary?.let {
                label.setTextColor(Color.parseColor(it))
            }
        }
    }

    /**
     * The video's length in seconds as m:ss; hidden without one.
     */
    fun setupVideoLength(label: TextView, length: Long?) {
        if (length == null) {
            label.visibility = View.GONE
        } else {
            label.text = String.format("%d:%02d", length / 60, length % 60)
            label.visibility = View.VISIBLE
        }
    }
}
