/*
 * Fixed "menu" action track with the action "sistema abriu", distinct from
 * UserOpenedMenuMetricsTrack.
 */
package br.uol.noticias.model.business.metrics.tracks.menu

import br.com.obnelia.tools.metricstracker.model.bean.ActionMetricsSendTrackBaseBean

class SystemOpenedMenuMetricsTrack : ActionMetricsSendTrackBaseBean("menu", "sistema abriu")
