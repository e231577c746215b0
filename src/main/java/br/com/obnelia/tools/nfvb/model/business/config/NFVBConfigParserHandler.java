package br.com.obnelia.tools.nfvb.model.business.config;

import br.com.obnelia.tools.config.AbstractConfigParserConfigurator;
import br.com.obnelia.tools.nfvb.model.bean.config.NFVBConfigBean;

/**
 * Handler do bloco "nfvb" do config remoto.
 */
public class NFVBConfigParserHandler extends AbstractConfigParserConfigurator<NFVBConfigBean> {

    public NFVBConfigParserHandler() {
        super(NFVBConfigBean.class);
    }

    @Override
    public String getConfigTag() {
        return "nfvb";
    }
}
