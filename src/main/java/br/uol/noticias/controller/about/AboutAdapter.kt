/*
 * Shows the About screen rows through a list adapter, one view holder per card type. Each card's
 * cardType value is its view type, and onCreateViewHolder turns it into the matching layout and
 * holder. Only the app and privacy-policy holders get a ViewHolderListener. That listener tags the
 * click with its Type and hands it to the adapterClick callback, together with the item at the
 * clicked position.
 */
package br.uol.noticias.controller.about

import android.view.LayoutInflater
import android.view.ViewGroup
import br.com.obnelia.tools.base.controller.AbstractRecyclerViewListAdapter
import br.uol.noticias.R
import br.uol.noticias.model.bean.about.AboutCard
import br.uol.noticias.model.bean.about.FeaturedAppsBean
import br.uol.noticias.model.bean.about.HeaderBean
import br.uol.noticias.model.bean.about.Type
import br.uol.noticias.model.bean.about.VersionBean
import br.uol.noticias.view.about.AboutBaseViewHolder
import br.uol.noticias.view.about.AppItemViewHolder
import br.uol.noticias.view.about.HeaderItemViewHolder
import br.uol.noticias.view.about.PrivacyPolicyItemViewHolder
import br.uol.noticias.view.about.VersionItemViewHolder

class AboutAdapter(val adapterClick: (Type, AboutCard) -> Any) :
    AbstractRecyclerViewListAdapter<AboutCard, AboutBaseViewHolder>() {
    init {
        // Needs getItemId to give each row a lasting id, so RecyclerView can keep track of rows
        // when the list changes.
        setHasStableIds(true)
    }

    /**
     * Each id comes from the hash of a field that is natural for that bean. Rows that fall to the
     * else branch use their card type's hash.
     */
    override fun getItemId(position: Int): Long = when (val item = getItem(position)) {
        is HeaderBean -> {
            item.title.hashCode().toLong()
        }
        is FeaturedAppsBean -> {
            item.bean.name.hashCode().toLong()
        }
        is VersionBean -> {
            item.version.hashCode().toLong()
        }
        else -> {
            item.cardType.hashCode().toLong()
        }
    }

    override fun getItemViewType(position: Int): Int =
        getItem(position)?.cardType?.value ?: -1

    override fun onBindViewHolder(holder: AboutBaseViewHolder, position: Int) {
        val item = getItem(position)
        holder.bindData(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AboutBaseViewHolder =
        LayoutInflater.from(parent.context).run {
            when (viewType) {
                Type.APP_UOL.value -> {
                    AppItemViewHolder(inflate(R.layout.about_app_item, parent, false)).apply {
                        setListener(ViewHolderListener(Type.APP_UOL))
                    }
                }
                Type.PRIVACY_POLICY.value -> {
                    PrivacyPolicyItemViewHolder(
                        inflate(
                            R.layout.about_privacy_policy_item,
                            parent,
                            false
                        )
                    ).apply {
                        setListener(ViewHolderListener(Type.PRIVACY_POLICY))
                    }
                }
                Type.HEADER.value -> {
                    // Header and version rows get no listener, so clicks on them never reach
                    // adapterClick.
                    HeaderItemViewHolder(inflate(R.layout.about_header_item, parent, false))
                }
                Type.VERSION.value -> {
                    VersionItemViewHolder(inflate(R.layout.about_version_item, parent, false))
                }
                else -> throw IllegalStateException("Tipo do card inválido.")
            }
        }

    /**
     * An inner class, so it can reach adapterClick and getItem. It looks up the item when the
     * click happens, not when the holder is created. The value adapterClick returns is ignored.
     */
    inner class ViewHolderListener(val type: Type) : AboutBaseViewHolder.ViewHolderListener {
        override fun onItemClicked(position: Int) {
            adapterClick.invoke(type, getItem(position))
        }

    }
}
