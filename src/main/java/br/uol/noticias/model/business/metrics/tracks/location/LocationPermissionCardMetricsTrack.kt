/*
 * Action track "previsao card permissao", tagged with the screen name the caller supplies.
 */
package br.uol.noticias.model.business.metrics.tracks.location

import br.com.obnelia.tools.metricstracker.model.bean.ActionMetricsSendTrackBaseBean

class LocationPermissionCardMetricsTrack(screen: String) : ActionMetricsSendTrackBaseBean(screen, "previsao card permissao")
