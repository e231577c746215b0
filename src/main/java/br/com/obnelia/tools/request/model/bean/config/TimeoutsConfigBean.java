package br.com.obnelia.tools.request.model.bean.config;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

/**
 * Tempos de espera das requisições e das páginas, no bloco "request-setup" do config:
 *
 * "timeouts": { "default": 15 }
 */
public class TimeoutsConfigBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Segundos de espera de uma requisição ou do carregamento de uma página.
     */
    private int mDefaultTimeout;

    public int getDefaultTimeout() {
        return mDefaultTimeout;
    }

    @JsonSetter("default")
    public void setDefaultTimeout(final int defaultTimeout) {
        mDefaultTimeout = defaultTimeout;
    }
}
