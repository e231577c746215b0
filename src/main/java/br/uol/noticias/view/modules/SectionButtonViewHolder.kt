/*
 * Binds a module item to a button that names and colours a section taken from the shared
 * configuration singleton. Items of any other type, or a missing configuration, leave the view
 * untouched.
 */
package br.uol.noticias.view.modules

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View

import androidx.core.view.ViewCompat

import br.com.obnelia.tools.nfvb.NFVBSingleton
import br.com.obnelia.tools.nfvb.model.bean.AdapterItemBaseBean
import br.com.obnelia.tools.nfvb.view.viewholder.BaseViewHolder
import br.com.obnelia.tools.views.uolbutton.view.UOLButton
import br.uol.noticias.R
import br.uol.noticias.model.bean.modules.parser.SectionButtonModuleBean

class SectionButtonViewHolder(itemView: View) : BaseViewHolder(itemView) {

    override fun bindData(itemBaseBean: AdapterItemBaseBean) {
        if (itemBaseBean is SectionButtonModuleBean) {
            val nfvbSingleton = NFVBSingleton.getInstance()
            if (nfvbSingleton.nfvbConfigBean != null) {
                // The section is looked up by the bean's section key. If nothing matches, the
                // label and tint keep their previous values, but the click listener is still
                // attached.
                val sectionBean =
                    NFVBSingleton.getInstance().nfvbConfigBean.getSection(itemBaseBean.section)
                if (sectionBean != null) {
                    itemView.findViewById<UOLButton>(R.id.section_button).text =
                        itemView.resources.getString(R.string.section_button, sectionBean.name)
                    // Color.parseColor turns the section's primary colour string into a colour
                    // int. It throws IllegalArgumentException for a string it cannot parse.
                    ViewCompat.setBackgroundTintList(
                        itemView.findViewById<UOLButton>(R.id.section_button),
                        ColorStateList.valueOf(Color.parseColor(sectionBean.colors.primary))
                    )
                }
                itemView.findViewById<UOLButton>(R.id.section_button)
                    .setOnClickListener(ItemInternalClickListener())
            }
        }
    }
}
