package br.com.obnelia.tools.ads.model.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Parâmetros de segmentação da tela, enviados como custom targeting nas requisições das suas propagandas.
 */
public class UOLAdsConfigBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private final HashMap<String, String> mParams = new HashMap<>();

    public void addParams(final Map<String, String> params) {
        if (params != null) {
            mParams.putAll(params);
        }
    }

    public Map<String, String> getParams() {
        return mParams;
    }
}
