/*
 * Menu action track "abrir secao" plus the section, mirroring SectionHomeClickMetricksTrack but on
 * "menu".
 */
package br.uol.noticias.model.business.metrics.tracks.menu

import br.com.obnelia.tools.metricstracker.model.bean.ActionMetricsSendTrackBaseBean

class SectionMenuClickMetricksTrack(section: String) :
        ActionMetricsSendTrackBaseBean("menu", "abrir secao $section")
