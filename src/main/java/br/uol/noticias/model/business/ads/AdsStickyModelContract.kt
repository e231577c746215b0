/*
 * Marker interface implemented by AdsStickyModel; it declares no members.
 */
package br.uol.noticias.model.business.ads

interface AdsStickyModelContract {
}
