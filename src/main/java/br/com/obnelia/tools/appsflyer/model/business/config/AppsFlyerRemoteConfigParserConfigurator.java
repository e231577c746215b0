package br.com.obnelia.tools.appsflyer.model.business.config;

import br.com.obnelia.tools.appsflyer.model.bean.config.AppsFlyerConfigBean;
import br.com.obnelia.tools.config.AbstractConfigParserConfigurator;

/**
 * Handler do bloco "appsflyer" do config remoto.
 */
public class AppsFlyerRemoteConfigParserConfigurator extends AbstractConfigParserConfigurator<AppsFlyerConfigBean> {

    public AppsFlyerRemoteConfigParserConfigurator() {
        super(AppsFlyerConfigBean.class);
    }

    @Override
    public String getConfigTag() {
        return "appsflyer";
    }
}
