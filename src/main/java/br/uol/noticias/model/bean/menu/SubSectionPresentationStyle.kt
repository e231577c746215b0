/*
 * Fixes the two subsection presentation styles and their string values.
 */
package br.uol.noticias.model.bean.menu

enum class SubSectionPresentationStyle(val value: String) {

    LIST("list"),
    GRID("grid")
}
