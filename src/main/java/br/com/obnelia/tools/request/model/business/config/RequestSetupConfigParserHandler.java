package br.com.obnelia.tools.request.model.business.config;

import br.com.obnelia.tools.config.AbstractConfigParserConfigurator;
import br.com.obnelia.tools.request.model.bean.config.RequestSetupConfigBean;

/**
 * Handler do bloco "request-setup" do config remoto.
 */
public class RequestSetupConfigParserHandler extends AbstractConfigParserConfigurator<RequestSetupConfigBean> {

    public RequestSetupConfigParserHandler() {
        super(RequestSetupConfigBean.class);
    }

    @Override
    public String getConfigTag() {
        return "request-setup";
    }
}
