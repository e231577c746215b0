/*
 * Base for every tutorial metrics event: on construction it adds the title parameter, sets the
 * screen name from the track plus a snippet of version, page word and screen id, sets the title
 * and marks the screen type as tutorial.
 */
package br.com.obnelia.tools.tutorial.model.business.metrics.tracks

import br.com.obnelia.tools.metricstracker.enums.MetricsScreenType
import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean

/**
 * Base metrics to tutorial
 */
abstract class TutorialBaseMetricsTrack(track: String,
                                        screenId: String,
                                        version: String) : MetricsSendTrackBaseBean(track) {

    init {
        addParam(PARAM_TITLE, TITLE)
        // With version "2.0" and screenId "3" the snippet is "2.0 pagina 3".
        setScreenNameWithSnippets(track, "$version ${PAGE} ${screenId}")
        setTitle(TITLE)
        setScreenType(MetricsScreenType.TUTORIAL)
    }

    companion object {
        private const val serialVersionUID = 1L

        //Track param
        private const val PARAM_TITLE = "titulo"

        //Page
        private const val PAGE = "pagina"

        //Track default param
        private const val TITLE = "tutorial"
    }
}
