package br.com.obnelia.tools.webview.model.business.metrics.tracks;

import br.com.obnelia.tools.metricstracker.model.bean.ActionMetricsSendTrackBaseBean;

/**
 * The external browser's menu action "avancar".
 */
public class BrowserForwardMetricsTrack extends ActionMetricsSendTrackBaseBean {

    public BrowserForwardMetricsTrack() {
        super(ExternalBrowserMetricsTrack.TRACK, "avancar");
    }
}
