/*
 * This is a data class, so two instances with the same path compare equal. path is appended to
 * "usuario selecionou".
 */
package br.uol.noticias.model.business.metrics.tracks.menu

import br.com.obnelia.tools.metricstracker.model.bean.ActionMetricsSendTrackBaseBean

data class UserSelectedSectionMetricsTrack(val path: String) :
        ActionMetricsSendTrackBaseBean("menu", "usuario selecionou $path")
