package br.com.obnelia.tools.fabric.model.business.config;

import br.com.obnelia.tools.config.AbstractConfigParserConfigurator;
import br.com.obnelia.tools.fabric.model.bean.config.FabricConfigBean;

/**
 * Handler do bloco "fabric" do config remoto.
 */
public class FabricRemoteConfigParserHandler extends AbstractConfigParserConfigurator<FabricConfigBean> {

    public FabricRemoteConfigParserHandler() {
        super(FabricConfigBean.class);
    }

    @Override
    public String getConfigTag() {
        return "fabric";
    }
}
