/*
 * Home action track whose action text appends the section, for example "abrir secao esportes".
 */
package br.uol.noticias.model.business.metrics.tracks.home

import br.com.obnelia.tools.metricstracker.model.bean.ActionMetricsSendTrackBaseBean

class SectionHomeClickMetricksTrack(section: String) :
        ActionMetricsSendTrackBaseBean("home", "abrir secao $section")
