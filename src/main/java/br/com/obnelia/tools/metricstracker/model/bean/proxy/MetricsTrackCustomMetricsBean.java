package br.com.obnelia.tools.metricstracker.model.bean.proxy;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Métricas personalizadas de um hit, pelo índice em texto ("2" para a métrica 2).
 */
public class MetricsTrackCustomMetricsBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private final LinkedHashMap<String, Float> mCustomMetrics = new LinkedHashMap<>();

    public Map<String, Float> getCustomMetrics() {
        return mCustomMetrics;
    }

    public void putCustomMetric(final String index, final Float value) {
        mCustomMetrics.put(index, value);
    }

    @Override
    public String toString() {
        return mCustomMetrics.toString();
    }
}
