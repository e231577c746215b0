package br.com.obnelia.tools.push.model.business.config;

import br.com.obnelia.tools.config.AbstractConfigParserConfigurator;
import br.com.obnelia.tools.push.model.bean.config.PushConfigBean;

/**
 * Handler do bloco "push" do config remoto.
 */
public class PushRemoteConfigParserHandler extends AbstractConfigParserConfigurator<PushConfigBean> {

    public PushRemoteConfigParserHandler() {
        super(PushConfigBean.class);
    }

    @Override
    public String getConfigTag() {
        return "push";
    }
}
