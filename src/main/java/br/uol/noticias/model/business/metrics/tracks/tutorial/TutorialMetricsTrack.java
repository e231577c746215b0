/*
 * Metrics track named tutorial that tags a fixed theme value under tema and the caller's page
 * number, given as a string, under n.
 */
package br.uol.noticias.model.business.metrics.tracks.tutorial;

import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;

public class TutorialMetricsTrack extends MetricsSendTrackBaseBean {

  private static final String PARAM_TYPE = "tema";
  private static final String PARAM_N = "n";
  private static final String TYPE_VALUE = "versao dois";
  private static final String TRACK = "tutorial";

  public TutorialMetricsTrack(final String pageNumber) {
    super(TRACK);
    addParam(PARAM_TYPE, TYPE_VALUE);
    addParam(PARAM_N, pageNumber);
  }

}
