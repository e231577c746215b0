package br.com.obnelia.tools.webview.model.business.config;

import br.com.obnelia.tools.config.AbstractConfigParserConfigurator;
import br.com.obnelia.tools.webview.model.bean.config.WebviewConfigBean;

/**
 * Handler do bloco "webview" do config remoto.
 */
public class WebviewConfigParserHandler extends AbstractConfigParserConfigurator<WebviewConfigBean> {

    public WebviewConfigParserHandler() {
        super(WebviewConfigBean.class);
    }

    @Override
    public String getConfigTag() {
        return "webview";
    }
}
