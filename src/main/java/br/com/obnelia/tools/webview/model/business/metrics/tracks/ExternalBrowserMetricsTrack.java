package br.com.obnelia.tools.webview.model.business.metrics.tracks;

/**
 * A page shown in the external browser.
 */
public class ExternalBrowserMetricsTrack extends BrowserBaseMetricsTrack {

    public static final String TRACK = "navegador_externo";

    public ExternalBrowserMetricsTrack(final String title) {
        super(TRACK, title);
    }
}
