package br.com.obnelia.tools.log.model.extensions

import android.util.Log

fun Any.logW(message: String) {
    // Warning output is disabled; only the tag is resolved
    this::class.java.simpleName
}

fun Any.logD(message: String) {
    // Debug output is disabled; only the tag is resolved
    this::class.java.simpleName
}

fun Any.logD(message: String, tr: Throwable) {
    // Debug output is disabled; only the tag is resolved
    this::class.java.simpleName
}

/**
 * Only the error-level calls reach logcat; every call tags output with the receiver's simple class
 * name.
 */
fun Any.logE(message: String) {
    Log.e(this::class.java.simpleName, message)
}

fun Any.logE(message: String, tr: Throwable) {
    Log.e(this::class.java.simpleName, message, tr)
}

/**
 * The same calls with the receiver passed first, as part of the callers write them.
 */
@JvmName("logDOf")
fun logD(receiver: Any, message: String) = receiver.logD(message)

@JvmName("logWOf")
fun logW(receiver: Any, message: String) = receiver.logW(message)

@JvmName("logEOf")
fun logE(receiver: Any, message: String, tr: Throwable) = receiver.logE(message, tr)
