package br.com.obnelia.tools.appreview.model.business.config;

import br.com.obnelia.tools.appreview.model.bean.config.AppReviewConfigBean;
import br.com.obnelia.tools.config.AbstractConfigParserConfigurator;

/**
 * Handler do bloco "app-review" do config remoto.
 */
public class AppReviewRemoteConfigParserHandler extends AbstractConfigParserConfigurator<AppReviewConfigBean> {

    public AppReviewRemoteConfigParserHandler() {
        super(AppReviewConfigBean.class);
    }

    @Override
    public String getConfigTag() {
        return "app-review";
    }
}
