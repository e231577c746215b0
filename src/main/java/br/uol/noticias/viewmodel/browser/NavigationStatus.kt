/*
 * Carries enabled states for the back, forward, share and read-later actions, and each state
 * defaults to null.
 */
package br.uol.noticias.viewmodel.browser

data class NavigationStatus(
    val backEnabled: Boolean? = null,
    val forwardEnabled: Boolean? = null,
    val shareEnabled: Boolean? = null,
    val readLaterEnabled: Boolean? = null,
)
