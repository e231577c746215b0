package br.uol.noticias.model.business.config;

import br.com.obnelia.tools.config.AbstractConfigParserConfigurator;
import br.uol.noticias.model.bean.config.AppRemoteConfigBean;

/**
 * Configurador que, utilizando o gerenciador, recebe o retorno do serviço de configurações remotas e
 * o associa ao <code>AppRemoteConfigBean</code>
 */
public class AppRemoteConfigParserHandler extends AbstractConfigParserConfigurator<AppRemoteConfigBean> {

    public AppRemoteConfigParserHandler() {
        super(AppRemoteConfigBean.class);
    }

    /**
     * Key of this app's block in the remote configuration response, whose contents are mapped onto
     * AppRemoteConfigBean.
     */
    @Override
    public String getConfigTag() {
        return "app-uol-noticias";
    }
}
