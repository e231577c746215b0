package br.com.obnelia.tools.metricstracker.model.bean.proxy;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Dimensões personalizadas de um hit, pelo índice em texto ("5" para a dimensão 5).
 */
public class MetricsTrackCustomDimensionsBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private final LinkedHashMap<String, String> mCustomDimensions = new LinkedHashMap<>();

    public Map<String, String> getCustomDimensions() {
        return mCustomDimensions;
    }

    /**
     * Um índice já presente recebe o novo valor.
     */
    public void putCustomDimension(final String index, final String value) {
        mCustomDimensions.put(index, value);
    }

    /**
     * Acrescenta as dimensões do mapa, por cima das de mesmo índice; um mapa null não muda nada.
     */
    public void putCustomDimensions(final Map<String, String> customDimensions) {
        if (customDimensions != null) {
            mCustomDimensions.putAll(customDimensions);
        }
    }

    @Override
    public String toString() {
        return mCustomDimensions.toString();
    }
}
