package br.com.obnelia.tools.webview.model.business.metrics.tracks;

import br.com.obnelia.tools.metricstracker.model.bean.ActionMetricsSendTrackBaseBean;

/**
 * The external browser's menu action "copiar link".
 */
public class BrowserCopyLinkMetricsTrack extends ActionMetricsSendTrackBaseBean {

    public BrowserCopyLinkMetricsTrack() {
        super(ExternalBrowserMetricsTrack.TRACK, "copiar link");
    }
}
