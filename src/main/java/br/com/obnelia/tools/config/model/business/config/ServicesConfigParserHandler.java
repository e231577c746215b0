package br.com.obnelia.tools.config.model.business.config;

import br.com.obnelia.tools.config.AbstractConfigParserConfigurator;
import br.com.obnelia.tools.config.model.bean.config.ServicesConfigBean;

/**
 * Handler do bloco "services" do config remoto.
 */
public class ServicesConfigParserHandler extends AbstractConfigParserConfigurator<ServicesConfigBean> {

    public ServicesConfigParserHandler() {
        super(ServicesConfigBean.class);
    }

    @Override
    public String getConfigTag() {
        return "services";
    }
}
