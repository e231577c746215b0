package br.com.obnelia.tools.config.model.business.config;

import br.com.obnelia.tools.config.AbstractConfigParserConfigurator;
import br.com.obnelia.tools.config.model.bean.config.RemoteConfigBean;

/**
 * Handler do bloco "remote-config" do config remoto.
 */
public class RemoteConfigParserHandler extends AbstractConfigParserConfigurator<RemoteConfigBean> {

    public RemoteConfigParserHandler() {
        super(RemoteConfigBean.class);
    }

    @Override
    public String getConfigTag() {
        return "remote-config";
    }
}
