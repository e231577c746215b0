package br.com.obnelia.tools.sync.applink.model.business;

import br.com.obnelia.tools.config.AbstractConfigParserConfigurator;
import br.com.obnelia.tools.sync.applink.model.bean.config.SyncAppLinkConfigBean;

/**
 *
 * Handler used to configure all remote configs available to the SyncAppLink feature
 */
public class SyncAppLinkRemoteConfigParserHandler extends AbstractConfigParserConfigurator<SyncAppLinkConfigBean> {

    public SyncAppLinkRemoteConfigParserHandler() {
        // Binds this handler's config section to SyncAppLinkConfigBean.
        super(SyncAppLinkConfigBean.class);
    }

    @Override
    public String getConfigTag() {
        // Tag naming this handler's section in the remote config; changing it changes which
        // section is read.
        return "sync-applink";
    }
}
