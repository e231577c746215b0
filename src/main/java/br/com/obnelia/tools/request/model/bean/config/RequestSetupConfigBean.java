package br.com.obnelia.tools.request.model.bean.config;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Como o app faz as suas requisições: os tempos de espera e os headers que ele envia, pelo início
 * do endereço a que valem:
 *
 * "request-setup": {
 *     "timeouts": { "default": 15 },
 *     "headers": { "https://app.example.com/": { "X-App": "noticias" } }
 * }
 */
public class RequestSetupConfigBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private TimeoutsConfigBean mTimeoutsConfigBean;

    /**
     * Headers pelo início do endereço.
     */
    private LinkedHashMap<String, LinkedHashMap<String, String>> mHeaders = new LinkedHashMap<>();

    public TimeoutsConfigBean getTimeoutsConfigBean() {
        return mTimeoutsConfigBean;
    }

    @JsonSetter("timeouts")
    public void setTimeoutsConfigBean(final TimeoutsConfigBean timeoutsConfigBean) {
        mTimeoutsConfigBean = timeoutsConfigBean;
    }

    @JsonSetter("headers")
    public void setHeaders(final LinkedHashMap<String, LinkedHashMap<String, String>> headers) {
        mHeaders = headers != null ? headers : new LinkedHashMap<String, LinkedHashMap<String, String>>();
    }

    /**
     * Os headers a enviar a uma URL: os de cada início de endereço com que ela começa.
     *
     * @param url A URL.
     * @return Um mapa novo com os headers, ou null se não há headers para a URL.
     */
    public Map<String, String> getHeaders(final String url) {
        Map<String, String> headers = null;

        if (url != null) {
            for (final Map.Entry<String, LinkedHashMap<String, String>> entry : mHeaders.entrySet()) {
                if (entry.getValue() != null && url.startsWith(entry.getKey())) {
                    if (headers == null) {
                        headers = new LinkedHashMap<>();
                    }
                    headers.putAll(entry.getValue());
                }
            }
        }
        return headers;
    }
}
