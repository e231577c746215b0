package br.uol.noticias.view.about

import android.view.View

import br.uol.noticias.model.bean.about.AboutCard

class PrivacyPolicyItemViewHolder(itemView: View) : AboutBaseViewHolder(itemView) {
    /**
     * Clicks still go through the base class listener; only binding is empty.
     */
    override fun bindData(data: AboutCard) {
        // Não há necessidade de bindar nada, os layouts são fixos
    }
}
