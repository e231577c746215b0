package br.com.obnelia.tools.request.model.bean.config;

import android.net.Uri;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Como o app faz as suas requisições: os tempos de espera e os headers que ele envia a cada
 * servidor, pelo nome do servidor (que vale também para os seus subdomínios):
 *
 * "request-setup": {
 *     "timeouts": { "default": 15 },
 *     "headers": { "uol.com.br": { "X-App": "noticias" } }
 * }
 */
public class RequestSetupConfigBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private TimeoutsConfigBean mTimeoutsConfigBean;

    /**
     * Headers pelo nome do servidor.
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
     * Os headers a enviar a uma URL: os do seu servidor e dos domínios acima dele.
     *
     * @param url A URL.
     * @return Um mapa novo com os headers, ou null se não há headers para o servidor da URL.
     */
    public Map<String, String> getHeaders(final String url) {
        final String host = url != null ? Uri.parse(url).getHost() : null;
        if (host == null) {
            return null;
        }

        Map<String, String> headers = null;
        for (final Map.Entry<String, LinkedHashMap<String, String>> entry : mHeaders.entrySet()) {
            final String domain = entry.getKey();
            if (entry.getValue() != null && (host.equalsIgnoreCase(domain)
                    || host.toLowerCase().endsWith("." + domain.toLowerCase()))) {
                if (headers == null) {
                    headers = new LinkedHashMap<>();
                }
                headers.putAll(entry.getValue());
            }
        }
        return headers;
    }
}
