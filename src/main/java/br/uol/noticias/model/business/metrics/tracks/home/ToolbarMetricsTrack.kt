/*
 * Action track that prefixes the action with "abrir app". screen defaults to "home", but callers
 * must pass action by name to use that default.
 */
package br.uol.noticias.model.business.metrics.tracks.home

import br.com.obnelia.tools.metricstracker.model.bean.ActionMetricsSendTrackBaseBean

class ToolbarMetricsTrack(screen: String = "home", action: String) : ActionMetricsSendTrackBaseBean(screen, "abrir app $action")
