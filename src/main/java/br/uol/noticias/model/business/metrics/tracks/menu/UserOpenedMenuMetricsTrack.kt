/*
 * Fixed "menu" action track "usuario abriu", paired with SystemOpenedMenuMetricsTrack's "sistema
 * abriu".
 */
package br.uol.noticias.model.business.metrics.tracks.menu

import br.com.obnelia.tools.metricstracker.model.bean.ActionMetricsSendTrackBaseBean

class UserOpenedMenuMetricsTrack : ActionMetricsSendTrackBaseBean("menu", "usuario abriu")
