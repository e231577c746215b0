/*
 * Metrics track sent under the name splash with no extra parameters.
 */
package br.uol.noticias.model.business.metrics.tracks.splash;

import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;

public class SplashMetricsTrack extends MetricsSendTrackBaseBean {

  private static final String TRACK = "splash";

  public SplashMetricsTrack() {
    super(TRACK);
  }

}
