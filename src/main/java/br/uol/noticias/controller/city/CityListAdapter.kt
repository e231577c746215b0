/*
 * Feeds a RecyclerView with city cards and a location-permission card, marks which city is
 * currently chosen, and passes item clicks on to registered listeners. Each card's type value
 * picks both the view type and the layout. City and geo-city cards share one view holder, whose
 * bind receives a selected flag computed from the selection fields. Clicks flow from the view
 * holders through the inner listener classes to every registered CityClickListener, and one lock
 * guards the listener list.
 */
package br.uol.noticias.controller.city

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import br.com.obnelia.tools.base.controller.AbstractRecyclerViewListAdapter
import br.com.obnelia.tools.log.model.extensions.logD
import br.uol.noticias.R
import br.uol.noticias.model.bean.modules.city.CityBean
import br.uol.noticias.model.bean.modules.city.CityCard
import br.uol.noticias.model.bean.modules.city.GeoCityBean
import br.uol.noticias.model.bean.modules.city.Type
import br.uol.noticias.view.city.CityItemViewHolder
import br.uol.noticias.view.city.CityLocationPermissionViewHolder

class CityListAdapter : AbstractRecyclerViewListAdapter<CityCard, RecyclerView.ViewHolder>() {

    /**
     * Compared with each CityBean's normalizedName during binding; setSelectedCity sets it to null
     * when a geo city is chosen.
     */
    var selectedCity: String? = null
    var selectedUf: String? = null
    /**
     * When true, every GeoCityBean is bound as selected.
     */
    var selectedGeoCity: Boolean = false

    /**
     * Guarded by listenersLock both while it changes and while clicks are dispatched.
     */
    private val listeners = ArrayList<CityClickListener>()
    private val listenersLock = Any()

    init {
        // Stable ids let RecyclerView match rows across data changes; the ids come from getItemId.
        setHasStableIds(true)
    }

    interface CityClickListener {
        fun onCityClicked(position: Int, item: CityCard)
        fun onLocationPermissionClicked()
    }

    fun addListener(listener: CityClickListener) {
        // Adding the same listener twice is ignored, so it is notified once per click.
        synchronized(listenersLock) { if (listeners.contains(listener).not()) listeners.add(listener) }
    }

    fun removeListener(listener: CityClickListener) {
        synchronized(listenersLock) { listeners.remove(listener) }
    }

    /**
     * A CityBean's id hashes name plus uf, e.g. name "Campinas" and uf "SP" hash the string
     * "CampinasSP"; any other card uses its card type's hash.
     */
    override fun getItemId(position: Int): Long = when (val item = getItem(position)) {
        is CityBean -> (item.name + item.uf).hashCode().toLong()
        else -> item.cardType.hashCode().toLong()
    }

    /**
     * Returns -1 when the item or its type is missing; onCreateViewHolder has no branch for -1 and
     * throws.
     */
    override fun getItemViewType(position: Int): Int = getItem(position)?.cardType?.value ?: -1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only city item holders receive data; permission holders are left as inflated.
        if (holder is CityItemViewHolder) {
            val item = getItem(position) ?: return
            when (item) {
                is CityBean -> {
                    // Selected only when both the normalized name and the normalized uf equal the
                    // stored selection.
                    holder.bindData(item, item.normalizedName == selectedCity && item.normalizedUf == selectedUf)
                }
                is GeoCityBean -> {
                    holder.bindData(item, selectedGeoCity)
                }
                else -> {
                    logD("Tipo de card inválido")
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = LayoutInflater.from(parent.context).let { inflater ->
        when (viewType) {
            // City and geo-city cards share one layout and holder; each new holder gets its own
            // click listener instance.
            Type.CITY.value, Type.GEO_CITY.value -> inflater.inflate(R.layout.city_item, parent, false).let { parent ->
                CityItemViewHolder(parent).apply { setListener(ViewHolderListener()) }
            }
            Type.PERMISSION.value -> inflater.inflate(R.layout.city_location_permission_item, parent, false).let { parent ->
                CityLocationPermissionViewHolder(parent).apply { setListener(LocationPermissionViewHolderListener()) }
            }
            else -> throw IllegalStateException("Tipo do card inválido.")

        }
    }

    /**
     * A geo-city selection clears city and uf, e.g. setSelectedCity("Recife", "PE", true) leaves
     * both null, so only GeoCityBean rows show as selected; with false both values are stored.
     * Nothing here notifies the adapter, so rows must be rebound to show the change.
     */
    fun setSelectedCity(city: String, uf: String, geoCity: Boolean) {
        selectedGeoCity = geoCity
        selectedCity = if (geoCity) null else city
        selectedUf = if (geoCity) null else uf
    }

    inner class ViewHolderListener : CityItemViewHolder.ViewHolderListener {
        override fun onItemClicked(position: Int) {
            // Looks up the card by the adapter position the holder reports, then notifies each
            // listener under the lock.
            val item = getItem(position)
            synchronized(listenersLock) {
                listeners.forEach { listener -> listener.onCityClicked(position, item) }
            }
        }
    }

    inner class LocationPermissionViewHolderListener : CityLocationPermissionViewHolder.ViewHolderListener {
        override fun onItemClicked() {
            synchronized(listenersLock) {
                listeners.forEach { listener -> listener.onLocationPermissionClicked() }
            }
        }
    }
}
