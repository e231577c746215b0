package br.com.obnelia.tools.webview.model.business.metrics.tracks;

/**
 * An item opened in the device's browser.
 */
public class NativeBrowserMetricsTrack extends BrowserBaseMetricsTrack {

    public static final String TRACK = "navegador_nativo";

    public NativeBrowserMetricsTrack(final String title) {
        super(TRACK, title);
    }
}
