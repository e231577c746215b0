/*
 * Metrics track named sync_home with no parameters of its own.
 */
package br.uol.noticias.model.business.metrics.tracks.syncapplink;

import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;

public class SyncHomeMetricsTrack extends MetricsSendTrackBaseBean {

 private static final String TRACK = "sync_home";

 public SyncHomeMetricsTrack() {
  super(TRACK);
 }
}
