package br.com.obnelia.tools.communication.request;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Especificação de uma requisição do UOLComm: a de UOLRequest mais os headers a enviar.
 */
public class UOLCommRequest extends UOLRequest {

    /**
     * Headers pelo nome, na ordem em que foram adicionados.
     */
    private final Map<String, String> mHeaders = new LinkedHashMap<>();

    /**
     * @param requestMethod Método da requisição (GET, POST).
     * @param url           URL do serviço.
     * @param requestParams Parâmetros da requisição: na URL para GET, no corpo para POST. Pode ser
     *                      null.
     */
    public UOLCommRequest(final RequestMethod requestMethod, final String url,
                          final List<KeyValuePair> requestParams) {
        super(requestMethod, url, requestParams);
    }

    /**
     * Adiciona um header. Um header de mesmo nome é substituído.
     *
     * @param name  Nome do header.
     * @param value Valor do header.
     */
    public void addHeader(final String name, final String value) {
        mHeaders.put(name, value);
    }

    /**
     * @return Os headers da requisição, somente leitura.
     */
    public Map<String, String> getHeaders() {
        return Collections.unmodifiableMap(mHeaders);
    }
}
