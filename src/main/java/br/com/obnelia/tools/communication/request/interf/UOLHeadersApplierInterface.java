package br.com.obnelia.tools.communication.request.interf;

import br.com.obnelia.tools.communication.request.UOLCommRequest;

/**
 * Especifica headers nas requisições. As implementações registradas com
 * UOLComm.addHeadersApplierInterface são aplicadas, na ordem de registro, a cada requisição que o
 * UOLComm executa, antes de ela entrar na fila.
 */
public interface UOLHeadersApplierInterface {

    /**
     * Adiciona headers à requisição com {@link UOLCommRequest#addHeader(String, String)}. Um header
     * de mesmo nome substitui o anterior.
     *
     * @param request A requisição.
     */
    void applyHeaders(UOLCommRequest request);
}
