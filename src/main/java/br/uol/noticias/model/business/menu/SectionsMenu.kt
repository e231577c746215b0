/*
 * Holds one shared section menu list; while it is null, section lookups return null.
 */
package br.uol.noticias.model.business.menu

import br.uol.noticias.model.bean.menu.SectionsMenuListBean

object SectionsMenu {

    var sectionList: SectionsMenuListBean? = null
}
