package br.com.obnelia.tools.nfvb.model.business.metrics.tracks

import br.com.obnelia.tools.metricstracker.enums.MetricsScreenType
import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean

class BlogContentMetricsTrack(bloggerName: String?, title: String?, section: String?) : MetricsSendTrackBaseBean(TRACK) {

    companion object {
        private const val TRACK = "blogs_interna"
    }

    init {
        addParam("blogueiro", bloggerName)
        addParam("titulo", title)
        setTitle(title)
        setScreenType(MetricsScreenType.NEWS)
        setScreenNameWithSnippets(TRACK, section, bloggerName, title)
    }
}
