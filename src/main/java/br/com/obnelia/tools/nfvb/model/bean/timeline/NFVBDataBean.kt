/*
 * Holds the mutable fields shared by the news, newsletter and video data beans; their item beans
 * read all of them when building a card.
 */
package br.com.obnelia.tools.nfvb.model.bean.timeline

import br.com.obnelia.tools.timeline.model.TimelineDataBean

/**
 * Data bean for nfvb
 */
abstract class NFVBDataBean : TimelineDataBean {
    /**
     * NFVB Properties
     */
    var category: String? = null
        set
    var header: String? = null
        set
    var hotNews: Boolean = false
        set
    var referenceDate: Long? = null
        set
    var thumb: String? = null
        set
    var title: String = ""
        set
    var subtitle: String? = null
        set
    var related: Boolean = false
        set
    var section: String? = null
        set
    /**
     * Created once per instance and never replaced, so the url setters write into this object
     * instead of swapping it.
     */
    val extra: ExtraInfo = ExtraInfo()
}
