package br.com.obnelia.tools.webview.model.business.metrics.tracks;

import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;

/**
 * Screen track of a page the browser shows; the page's title fills it when it has none.
 */
public class BrowserBaseMetricsTrack extends MetricsSendTrackBaseBean {

    public BrowserBaseMetricsTrack(final String track, final String title) {
        super(track);
        addParam("titulo", title);
        setTitle(title);
    }
}
