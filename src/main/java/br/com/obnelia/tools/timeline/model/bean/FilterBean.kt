/*
 * Declares the filter timeline item, tying the generic item base to FilterDataBean as its payload
 * type.
 */
package br.com.obnelia.tools.timeline.model.bean

import br.com.obnelia.tools.timeline.model.TimelineItemBean
import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCardData

class FilterBean : TimelineItemBean<FilterDataBean>() {

    override fun convertToCardData(): TimelineCardData {
        TODO("not implemented")
    }
}
