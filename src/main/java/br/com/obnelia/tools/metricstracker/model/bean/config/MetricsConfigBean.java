package br.com.obnelia.tools.metricstracker.model.bean.config;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Um tracker do Google Analytics, item da lista "metrics" da seção "tracking":
 *
 * { "enabled": true, "tracking-code": "UA-00000000-1", "custom-dimensions-base": { "1": "noticias" } }
 *
 * "skip-custom-dimensions-base" (false quando ausente) deixa as dimensões base fora dos hits deste tracker.
 */
public class MetricsConfigBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean mEnabled;
    private String mTrackingCode;
    private HashMap<String, String> mCustomDimensionsBase = new HashMap<>();
    private boolean mSkipCustomDimensionsBase;

    public boolean isEnabled() {
        return mEnabled;
    }

    @JsonSetter("enabled")
    public void setEnabled(final boolean enabled) {
        mEnabled = enabled;
    }

    public String getTrackingCode() {
        return mTrackingCode;
    }

    @JsonSetter("tracking-code")
    public void setTrackingCode(final String trackingCode) {
        mTrackingCode = trackingCode;
    }

    /**
     * @return As dimensões personalizadas que vão em todo hit deste tracker, pelo índice em texto.
     */
    public Map<String, String> getCustomDimensionsBase() {
        return mCustomDimensionsBase;
    }

    @JsonSetter("custom-dimensions-base")
    public void setCustomDimensionsBase(final Map<String, String> customDimensionsBase) {
        mCustomDimensionsBase = customDimensionsBase != null ? new HashMap<>(customDimensionsBase) : new HashMap<String, String>();
    }

    public boolean isSkipCustomDimensionsBase() {
        return mSkipCustomDimensionsBase;
    }

    @JsonSetter("skip-custom-dimensions-base")
    public void setSkipCustomDimensionsBase(final boolean skipCustomDimensionsBase) {
        mSkipCustomDimensionsBase = skipCustomDimensionsBase;
    }
}
