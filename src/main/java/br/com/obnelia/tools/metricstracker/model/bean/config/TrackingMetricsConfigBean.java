package br.com.obnelia.tools.metricstracker.model.bean.config;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A parte do Google Analytics da seção "tracking" (que também guarda a do Torromex):
 *
 * "tracking": { "metrics": [ { "enabled": true, "tracking-code": "UA-00000000-1", ... } ] }
 */
public class TrackingMetricsConfigBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private ArrayList<MetricsConfigBean> mMetrics = new ArrayList<>();

    /**
     * @return Os trackers configurados, ligados ou não; nunca null.
     */
    public List<MetricsConfigBean> getMetrics() {
        return mMetrics;
    }

    @JsonSetter("metrics")
    public void setMetrics(final List<MetricsConfigBean> metrics) {
        mMetrics = metrics != null ? new ArrayList<>(metrics) : new ArrayList<MetricsConfigBean>();
    }
}
