/*
 * A mutable holder for the medal rows and the link, both null until set.
 */
package br.uol.noticias.model.bean.timeline

import br.com.obnelia.tools.timeline.model.TimelineDataBean

class PanMedalsDataBean : TimelineDataBean {
    var panCountries: List<PanCountry>? = null
    var url: String? = null
}
