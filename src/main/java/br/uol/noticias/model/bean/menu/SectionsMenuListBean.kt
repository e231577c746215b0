/*
 * Serializable holder of the menu's sections, where the no-argument constructor starts with an
 * empty list.
 */
package br.uol.noticias.model.bean.menu

import java.io.Serializable

data class SectionsMenuListBean(var sections: List<Section>?) : Serializable {
    constructor(): this(ArrayList())
}
