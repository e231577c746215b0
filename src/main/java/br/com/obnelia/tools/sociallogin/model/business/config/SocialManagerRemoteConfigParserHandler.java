/*
 * Plugs SocialManagerConfigBean into the shared config parser base, passing the bean type to the
 * super constructor and returning "social-manager" from getConfigTag.
 */
package br.com.obnelia.tools.sociallogin.model.business.config;

import br.com.obnelia.tools.config.AbstractConfigParserConfigurator;
import br.com.obnelia.tools.sociallogin.model.bean.config.SocialManagerConfigBean;

public class SocialManagerRemoteConfigParserHandler extends AbstractConfigParserConfigurator<SocialManagerConfigBean> {

    public SocialManagerRemoteConfigParserHandler() {
        super(SocialManagerConfigBean.class);
    }

    @Override
    public String getConfigTag() {
        return "social-manager";
    }

}
