/*
 * Action track under "teste ab" whose action embeds experimentName. A null name is interpolated as
 * the text "null".
 */
package br.uol.noticias.model.business.metrics.tracks.experiment

import br.com.obnelia.tools.metricstracker.model.bean.ActionMetricsSendTrackBaseBean

class ExperimentDrawnMetricsTrack(experimentName: String?) : ActionMetricsSendTrackBaseBean(
    "teste ab", "experimento sorteado $experimentName"
)
