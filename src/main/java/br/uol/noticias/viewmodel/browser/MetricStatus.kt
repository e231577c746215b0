/*
 * Pairs a flag saying whether to send a metric with a loading time.
 */
package br.uol.noticias.viewmodel.browser

data class MetricStatus(
    val sendMetric: Boolean,
    val loadingTime: Long
)
