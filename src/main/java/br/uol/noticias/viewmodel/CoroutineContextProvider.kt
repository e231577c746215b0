/*
 * Supplies main and IO coroutine contexts through open, lazily resolved properties that subclasses
 * can override.
 */
package br.uol.noticias.viewmodel

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

open class CoroutineContextProvider {

    open val main: CoroutineContext by lazy { Dispatchers.Main }

    open val io: CoroutineContext by lazy { Dispatchers.IO }
}
