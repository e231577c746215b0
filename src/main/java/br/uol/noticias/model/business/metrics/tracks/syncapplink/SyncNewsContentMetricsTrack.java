/*
 * Metrics track named sync_noticias_interna that records the given title unchanged under the
 * parameter titulo.
 */
package br.uol.noticias.model.business.metrics.tracks.syncapplink;

import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;

public class SyncNewsContentMetricsTrack extends MetricsSendTrackBaseBean {

 private static final String TRACK = "sync_noticias_interna";
 private static final String PARAM_TITLE = "titulo";

 public SyncNewsContentMetricsTrack(String title) {
  super(TRACK);
  addParam(PARAM_TITLE, title);
 }
}
