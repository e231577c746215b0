/*
 * Binds a featured-app row by showing the app's name and loading its thumbnail URL into the icon
 * view, with the default featured-app drawable passed as the fallback images.
 */
package br.uol.noticias.view.about

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import br.com.obnelia.tools.communication.UOLComm
import br.uol.noticias.R
import br.uol.noticias.model.bean.about.AboutCard
import br.uol.noticias.model.bean.about.FeaturedAppsBean

class AppItemViewHolder(itemView: View) : AboutBaseViewHolder(itemView) {
    override fun bindData(data: AboutCard) {
        // Cards of any other type are ignored, so a recycled row keeps whatever it showed before.
        if (data is FeaturedAppsBean) {
            containerView.findViewById<TextView>(R.id.app_name).text = data.bean.name

            UOLComm.getInstance().loadImage(
                data.bean.thumbUrl,
                containerView.findViewById<AppCompatImageView>(R.id.app_icon),
                R.drawable.ic_featured_app_default,
                R.drawable.ic_featured_app_default
            )
        }
    }
}
