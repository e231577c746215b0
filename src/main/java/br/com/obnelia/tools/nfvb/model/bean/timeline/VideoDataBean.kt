package br.com.obnelia.tools.nfvb.model.bean.timeline

/**
 * Video data bean for jackson
 */
internal class VideoDataBean : NFVBDataBean() {
    /**
     * Nullable, so a missing length is kept apart from a zero length.
     */
    var length: Long? = null
        set
}
