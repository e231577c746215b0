package br.com.obnelia.tools.tailtarget.model.business.config;

import br.com.obnelia.tools.config.AbstractConfigParserConfigurator;
import br.com.obnelia.tools.tailtarget.model.bean.config.TailTargetConfigBean;

/**
 * Handler do bloco "tailtarget" do config remoto.
 */
public class TailTargetRemoteConfigParserHandler extends AbstractConfigParserConfigurator<TailTargetConfigBean> {

    public TailTargetRemoteConfigParserHandler() {
        super(TailTargetConfigBean.class);
    }

    @Override
    public String getConfigTag() {
        return "tailtarget";
    }
}
