package br.com.obnelia.tools.log.model.business.config;

import br.com.obnelia.tools.config.AbstractConfigParserConfigurator;
import br.com.obnelia.tools.log.model.bean.config.LogConfigBean;

/**
 * Handler do bloco "log" do config remoto.
 */
public class LogRemoteConfigParserHandler extends AbstractConfigParserConfigurator<LogConfigBean> {

    public LogRemoteConfigParserHandler() {
        super(LogConfigBean.class);
    }

    @Override
    public String getConfigTag() {
        return "log";
    }
}
