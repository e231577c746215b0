package br.com.obnelia.tools.config;

import br.com.obnelia.tools.config.exception.ConfigException;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * Handler of one section of the config: the section under its tag is bound, by Jackson, to its
 * bean class.
 *
 * @param <T> bean of the section.
 */
public abstract class AbstractConfigParserConfigurator<T> {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private final Class<T> mBeanClass;

    public AbstractConfigParserConfigurator(final Class<T> beanClass) {
        mBeanClass = beanClass;
    }

    /**
     * Key of the section in the config document.
     */
    public abstract String getConfigTag();

    public Class<T> getBeanClass() {
        return mBeanClass;
    }

    public T parse(final JsonNode section) throws ConfigException {
        try {
            return MAPPER.treeToValue(section, mBeanClass);
        } catch (final IOException | IllegalArgumentException e) {
            throw new ConfigException("Bloco " + getConfigTag() + " inválido: " + e.getMessage(), e);
        }
    }
}
