/*
 * Action track recording "banner fechado" for the screen passed in by the caller.
 */
package br.uol.noticias.model.business.metrics.tracks.ads

import br.com.obnelia.tools.metricstracker.model.bean.ActionMetricsSendTrackBaseBean

class FloatableAdsClosedMetricsTrack(screen: String) : ActionMetricsSendTrackBaseBean(screen, "banner fechado")
