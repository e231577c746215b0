/*
 * Builds a metrics track for a news page opened in the browser, sent under a fixed page name with
 * the section and title as parameters.
 */
package br.uol.noticias.model.business.browser

import br.com.obnelia.tools.metricstracker.enums.MetricsScreenType
import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean

class NewsBrowserMetricsTrack(section: String, title: String) : MetricsSendTrackBaseBean(PAGE_NAME_NEWS_BROWSER) {
    
    init {
        addParam(PARAM_SECTION, section)
        addParam(PARAM_TITLE, title)
        // Besides the parameter, the title also sets the track title and the screen name.
        setTitle(title)
        screenType = MetricsScreenType.NEWS
        setScreenNameWithSnippets(title)
    }
    
    companion object {
        private const val PARAM_TITLE = "titulo"
        private const val PARAM_SECTION = "secao"

        private const val PAGE_NAME_NEWS_BROWSER = "noticias_interna"
    }
}
