package br.com.obnelia.tools.ads.model.business.config;

import br.com.obnelia.tools.ads.model.bean.config.AdsConfigBean;
import br.com.obnelia.tools.config.AbstractConfigParserConfigurator;

/**
 * Handler do bloco "ads" do config remoto.
 */
public class AdsRemoteConfigParserHandler extends AbstractConfigParserConfigurator<AdsConfigBean> {

    public AdsRemoteConfigParserHandler() {
        super(AdsConfigBean.class);
    }

    @Override
    public String getConfigTag() {
        return "ads";
    }
}
