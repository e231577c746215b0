package br.com.obnelia.tools.featuredapps.model.business;

import br.com.obnelia.tools.config.AbstractConfigParserConfigurator;
import br.com.obnelia.tools.featuredapps.model.bean.config.FeaturedAppsConfigBean;

/**
 * Handler do bloco "featured-apps" do config remoto.
 */
public class FeaturedConfigParserHandler extends AbstractConfigParserConfigurator<FeaturedAppsConfigBean> {

    public FeaturedConfigParserHandler() {
        super(FeaturedAppsConfigBean.class);
    }

    @Override
    public String getConfigTag() {
        return "featured-apps";
    }
}
