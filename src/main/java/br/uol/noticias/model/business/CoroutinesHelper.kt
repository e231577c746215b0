/*
 * Turns callback-style UIRequestListener requests into suspend functions. Each helper builds a
 * listener and hands it to the caller's block, which must start the request, then suspends until
 * one callback resumes the coroutine.
 */
package br.uol.noticias.model.business

import br.com.obnelia.tools.communication.request.exception.UOLCommRequestException
import br.com.obnelia.tools.request.model.business.UIRequestListener
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import org.apache.http.cookie.Cookie

/**
 * Error and timeout both resume with null, so a null result cannot be told apart from a successful
 * null response.
 */
suspend fun <T> awaitCallback(block: (UIRequestListener<T>) -> Unit): T? = suspendCancellableCoroutine { cont ->
    val requestListener = object : UIRequestListener<T> {
        override fun onError(responseCode: Int, e: UOLCommRequestException?) {
            cont.resume(null)
        }

        override fun onTimeout() {
            cont.resume(null)
        }

        override fun onSuccess(result: T?, responseCookies: MutableList<Cookie>?, responseHeaders: MutableMap<String, String>?) {
            cont.resume(result)
        }
    }
    block.invoke(requestListener)
}

/**
 * Unlike awaitCallback, failures surface as exceptions: onError rethrows the request's own
 * exception, and a timeout is raised as a new exception with the message timeout.
 */
suspend fun <T> awaitCallbackOrExcpetion(block: (UIRequestListener<T>) -> Unit): T? = suspendCancellableCoroutine { cont ->
    val requestListener = object : UIRequestListener<T> {
        override fun onError(responseCode: Int, e: UOLCommRequestException) {
            cont.resumeWithException(e)
        }

        override fun onTimeout() {
            cont.resumeWithException(UOLCommRequestException("timeout"))
        }

        override fun onSuccess(result: T?, responseCookies: MutableList<Cookie>?, responseHeaders: MutableMap<String, String>?) {
            cont.resume(result)
        }
    }
    block.invoke(requestListener)
}
