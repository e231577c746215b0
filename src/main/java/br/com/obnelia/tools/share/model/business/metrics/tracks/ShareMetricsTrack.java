package br.com.obnelia.tools.share.model.business.metrics.tracks;

import br.com.obnelia.tools.metricstracker.model.bean.ActionMetricsSendTrackBaseBean;

import java.util.Locale;

/**
 * Action track of an item shared through the apps of the device.
 */
public class ShareMetricsTrack extends ActionMetricsSendTrackBaseBean {

    public static final String SCREEN = "compartilhamento";
    public static final String ACTION = "compartilhamento nativo %s";

    public ShareMetricsTrack(String title) {
        super(SCREEN, String.format(Locale.getDefault(), ACTION, title));
    }
}
