package br.com.obnelia.tools.request.model.business;

import br.com.obnelia.tools.communication.request.UOLCommRequest;
import br.com.obnelia.tools.communication.request.interf.UOLHeadersApplierInterface;
import br.com.obnelia.tools.request.UOLRequestSingleton;
import br.com.obnelia.tools.request.model.bean.config.RequestSetupConfigBean;

import java.util.Map;

/**
 * Aplica a cada requisição os headers que o bloco "request-setup" do config define para o seu
 * servidor.
 */
public class HeaderApplier implements UOLHeadersApplierInterface {

    @Override
    public void applyHeaders(final UOLCommRequest request) {
        final RequestSetupConfigBean config = UOLRequestSingleton.getInstance().getRequestSetupConfigBean();
        final Map<String, String> headers = config != null ? config.getHeaders(request.getUrl()) : null;

        if (headers != null) {
            for (final Map.Entry<String, String> header : headers.entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }
        }
    }
}
