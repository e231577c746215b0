/*
 * Counterpart of LocationPermissionAgreeMetricsTrack, recording "negar localizacao" for the given
 * screen.
 */
package br.uol.noticias.model.business.metrics.tracks.location

import br.com.obnelia.tools.metricstracker.model.bean.ActionMetricsSendTrackBaseBean

class LocationPermissionNotAgreeMetricsTrack(screen: String) : ActionMetricsSendTrackBaseBean(screen, "negar localizacao")
