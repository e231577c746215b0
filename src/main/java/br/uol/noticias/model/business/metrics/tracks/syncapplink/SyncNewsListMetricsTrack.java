/*
 * Metrics track named sync_noticias_lista with no parameters of its own.
 */
package br.uol.noticias.model.business.metrics.tracks.syncapplink;

import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;

public class SyncNewsListMetricsTrack extends MetricsSendTrackBaseBean {

 private static final String TRACK = "sync_noticias_lista";

 public SyncNewsListMetricsTrack() {
  super(TRACK);
 }
}
