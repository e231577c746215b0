/*
 * Fixed action track for "home" with the action "abrir quadro medalhas pan". It takes no
 * arguments.
 */
package br.uol.noticias.model.business.metrics.tracks.home

import br.com.obnelia.tools.metricstracker.model.bean.ActionMetricsSendTrackBaseBean

class PanMedalsMetricsTrack : ActionMetricsSendTrackBaseBean("home", "abrir quadro medalhas pan")
