package br.com.obnelia.tools.comscore.model.business.config;

import br.com.obnelia.tools.comscore.bean.ComscoreBean;
import br.com.obnelia.tools.config.AbstractConfigParserConfigurator;
import br.com.obnelia.tools.config.exception.ConfigException;
import br.com.obnelia.tools.parser.gson.GsonBuilderFactory;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.gson.JsonParseException;

/**
 * Handler do bloco "comscore" do config remoto:
 *
 * "comscore": { "enabled": true, "costumer-c2": "...", "publisher-secret": "...", "app-name": "..." }
 *
 * O {@link ComscoreBean} é um bean Gson de campos obrigatórios: o bloco é lido pelo Gson e precisa
 * trazer todos eles.
 */
public class ComscoreRemoteConfigParserHandler extends AbstractConfigParserConfigurator<ComscoreBean> {

    public ComscoreRemoteConfigParserHandler() {
        super(ComscoreBean.class);
    }

    @Override
    public String getConfigTag() {
        return "comscore";
    }

    @Override
    public ComscoreBean parse(final JsonNode section) throws ConfigException {
        final ComscoreBean bean;
        try {
            bean = GsonBuilderFactory.createGsonBuilder(null, false).create().fromJson(section.toString(), ComscoreBean.class);
        } catch (final JsonParseException e) {
            throw new ConfigException("Bloco " + getConfigTag() + " inválido: " + e.getMessage(), e);
        }
        if (bean == null || !bean.isValid()) {
            throw new ConfigException("Bloco " + getConfigTag() + " inválido: faltam campos obrigatórios");
        }
        return bean;
    }
}
