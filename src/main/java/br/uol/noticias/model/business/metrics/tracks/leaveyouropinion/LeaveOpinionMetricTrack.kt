/*
 * Fixed action track for the "menu" screen with the action "deixar opiniao".
 */
package br.uol.noticias.model.business.metrics.tracks.leaveyouropinion

import br.com.obnelia.tools.metricstracker.model.bean.ActionMetricsSendTrackBaseBean

class LeaveOpinionMetricTrack : ActionMetricsSendTrackBaseBean("menu", "deixar opiniao")
