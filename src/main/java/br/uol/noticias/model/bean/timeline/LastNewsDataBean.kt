/*
 * A data type with no fields for the last-news timeline item.
 */
package br.uol.noticias.model.bean.timeline

import br.com.obnelia.tools.timeline.model.TimelineDataBean

class LastNewsDataBean: TimelineDataBean
