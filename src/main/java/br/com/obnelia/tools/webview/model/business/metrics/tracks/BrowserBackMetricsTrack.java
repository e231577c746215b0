package br.com.obnelia.tools.webview.model.business.metrics.tracks;

import br.com.obnelia.tools.metricstracker.model.bean.ActionMetricsSendTrackBaseBean;

/**
 * The external browser's menu action "voltar".
 */
public class BrowserBackMetricsTrack extends ActionMetricsSendTrackBaseBean {

    public BrowserBackMetricsTrack() {
        super(ExternalBrowserMetricsTrack.TRACK, "voltar");
    }
}
