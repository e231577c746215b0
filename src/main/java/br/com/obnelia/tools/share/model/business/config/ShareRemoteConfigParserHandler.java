package br.com.obnelia.tools.share.model.business.config;

import br.com.obnelia.tools.config.AbstractConfigParserConfigurator;
import br.com.obnelia.tools.share.model.bean.config.ShareConfigBean;

/**
 * Handler do bloco "share" do config remoto.
 */
public class ShareRemoteConfigParserHandler extends AbstractConfigParserConfigurator<ShareConfigBean> {

    public ShareRemoteConfigParserHandler() {
        super(ShareConfigBean.class);
    }

    @Override
    public String getConfigTag() {
        return "share";
    }
}
