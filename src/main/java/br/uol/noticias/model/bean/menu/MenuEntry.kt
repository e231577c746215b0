/*
 * One menu row where entryType says how to show it and every other field is optional.
 */
package br.uol.noticias.model.bean.menu

data class MenuEntry(
        val title: String? = null,
        val thumb: String? = null,
        val drawable: Int? = null,
        val url: String? = null,
        val entryType: MenuEntryType
)
