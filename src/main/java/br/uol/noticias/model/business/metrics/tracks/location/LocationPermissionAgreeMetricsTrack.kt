/*
 * Action track "permitir localizacao", sent against whichever screen name the caller supplies.
 */
package br.uol.noticias.model.business.metrics.tracks.location

import br.com.obnelia.tools.metricstracker.model.bean.ActionMetricsSendTrackBaseBean

class LocationPermissionAgreeMetricsTrack(screen: String) : ActionMetricsSendTrackBaseBean(screen, "permitir localizacao")
