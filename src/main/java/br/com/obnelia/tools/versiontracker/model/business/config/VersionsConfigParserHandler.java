package br.com.obnelia.tools.versiontracker.model.business.config;

import br.com.obnelia.tools.config.AbstractConfigParserConfigurator;
import br.com.obnelia.tools.versiontracker.model.bean.config.VersionsConfigBean;

/**
 * Handler do bloco "versions" do config remoto.
 */
public class VersionsConfigParserHandler extends AbstractConfigParserConfigurator<VersionsConfigBean> {

    public VersionsConfigParserHandler() {
        super(VersionsConfigBean.class);
    }

    @Override
    public String getConfigTag() {
        return "versions";
    }
}
