/*
 * Binds one city row of a RecyclerView. Both bindData overloads fill the same name and state text
 * through populateUI and differ only in whether the location icon is shown. The selected flag
 * switches the fonts, the colors and the indicator. Taps anywhere on the row are passed to the
 * listener set with setListener, along with the holder's adapter position; until a listener is
 * set, taps are ignored.
 */
package br.uol.noticias.view.city

import android.view.View
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import br.com.obnelia.tools.views.customtextview.view.CustomTextView
import br.com.obnelia.tools.views.typefacespan.FontManager
import br.uol.noticias.R
import br.uol.noticias.model.bean.modules.city.CityBean
import br.uol.noticias.model.bean.modules.city.GeoCityBean

class CityItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    interface ViewHolderListener {
        fun onItemClicked(position: Int)
    }

    private var listener: ViewHolderListener? = null

    init {
        // The position is read at tap time, not bind time, so it follows later list changes. It
        // can be RecyclerView.NO_POSITION while the holder is not bound to an item.
        itemView.setOnClickListener { view: View ->
            listener?.onItemClicked(adapterPosition)
        }
    }

    /**
     * Applies the UOL font in the given style and resolves the color resource through the view's
     * own context.
     */
    private fun fontFormat(textView: TextView, fontStyle: FontManager.FontStyle, @ColorRes textColor: Int) {
        textView.typeface = FontManager.getInstance().getTypeface(FontManager.Font.UOL, fontStyle)
        textView.setTextColor(ContextCompat.getColor(textView.context, textColor))
    }

    private fun populateUI(name: String, uf: String, selected: Boolean, geo: Boolean) {
        val nameView: CustomTextView = itemView.findViewById(R.id.name)
        nameView.text = name
        val state: CustomTextView = itemView.findViewById(R.id.state)
        // The uf value is placed into a formatted string resource rather than shown as is.
        state.text = itemView.resources.getString(R.string.city_selection_item_uf_text, uf)

        // Every branch sets each view property because holders are recycled; a skipped property
        // would keep the previous row's state.
        if (geo) {
            itemView.findViewById<AppCompatImageView>(R.id.geo_icon).visibility = View.VISIBLE
        } else {
            itemView.findViewById<AppCompatImageView>(R.id.geo_icon).visibility = View.GONE
        }

        if (selected) {
            fontFormat(nameView, FontManager.FontStyle.BOLD, R.color.black_main_text)
            fontFormat(state, FontManager.FontStyle.BOLD, R.color.black_main_text)
            itemView.findViewById<AppCompatImageView>(R.id.indicator).visibility = View.VISIBLE
        } else {
            fontFormat(nameView, FontManager.FontStyle.REGULAR, R.color.black_main_text)
            fontFormat(state, FontManager.FontStyle.LIGHT, R.color.gray_secondary_text)
            // INVISIBLE, unlike GONE for the geo icon, keeps the indicator's space, so selected
            // and unselected rows lay out alike.
            itemView.findViewById<AppCompatImageView>(R.id.indicator).visibility = View.INVISIBLE
        }
    }

    fun bindData(city: CityBean, selected: Boolean) {
        // A plain CityBean never shows the geo icon, while a GeoCityBean always does.
        populateUI(city.name, city.uf, selected, false)
    }

    fun bindData(city: GeoCityBean, selected: Boolean) {
        populateUI(city.name, city.uf, selected, true)
    }

    fun setListener(listener: ViewHolderListener) {
        this.listener = listener
    }
}
