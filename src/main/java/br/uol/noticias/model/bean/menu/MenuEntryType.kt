/*
 * The five kinds of rows a MenuEntry can be shown as.
 */
package br.uol.noticias.model.bean.menu

enum class MenuEntryType(){
    HEADER,
    SUBHEADER,
    SINGLE_LINE,
    GRID,
    DIVIDER
}
