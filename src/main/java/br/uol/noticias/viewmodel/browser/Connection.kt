/*
 * Describes a URL to load, with optional request headers and an app-link flag.
 */
package br.uol.noticias.viewmodel.browser

data class Connection(
    val url: String,
    val headers: Map<String, String>? = emptyMap(),
    val isAppLink: Boolean = false
)
