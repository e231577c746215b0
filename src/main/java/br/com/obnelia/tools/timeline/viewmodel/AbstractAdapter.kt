/*
 * Base RecyclerView adapter that keeps its items behind a single lock, so item count, emptiness
 * checks and replacing the whole list all synchronize on the same object.
 */
package br.com.obnelia.tools.timeline.viewmodel

import androidx.recyclerview.widget.RecyclerView

abstract class AbstractAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    private val _items = mutableListOf<T>()
    private val itemsLock = Any()

    override fun getItemCount() = synchronized(itemsLock) { _items.size }

    var items: List<T>
        get() = synchronized(itemsLock) { _items }
        set(value) {
            synchronized(itemsLock) {
                _items.clear()
                _items.addAll(value)
            }
        }

    fun isEmpty(): Boolean = synchronized(itemsLock) { _items.isEmpty() }

}
