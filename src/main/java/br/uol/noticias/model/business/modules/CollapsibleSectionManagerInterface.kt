/*
 * Contract for adjusting collapsible section ranges once the item at a given position is removed.
 */
package br.uol.noticias.model.business.modules

interface CollapsibleSectionManagerInterface {
    fun updateSectionRangesAfterItemRemoved(position: Int)
}
