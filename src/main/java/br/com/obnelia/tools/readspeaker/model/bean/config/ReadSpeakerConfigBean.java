package br.com.obnelia.tools.readspeaker.model.bean.config;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

/**
 * POJO para guardar a configuração do ReadSpeaker.
 * Necessário definir duas configurações: enabled e service-url.
 *
 * <read-speaker>
 *     <enabled>false</enabled> <!-- está funcionalidade está habilitada -->
 *     <service-url>https://${webview-url}</service-url>
 * </read-speaker>
 *
 * A URL do serviço possui um template que deve ser substituído via recurso da linguagem, sendo: ${webview-url}.
 * Este template devera ser subsituído, nesta aplicação, pelo webview url que está nas notícias, deste modo a URL
 * ficará válida para ser utilizada.
 */
public class ReadSpeakerConfigBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Stays false when the config omits enabled, so the feature is off unless turned on.
     */
    private boolean mEnabled;

    /**
     * Null until set; SpeakerManager treats null or blank as not configured and logs an error
     * instead of streaming.
     */
    private String mServiceUrl;

    /**
     *
     * @return true se a funcionalidade estiver habilitada e false c.c.
     */
    public boolean isEnabled() {
        return mEnabled;
    }

    /**
     * default enabled false
     * @param pEnable
     *          true para o serviço estar habilitado e false c.c.
     */
    @JsonSetter("enabled")
    public void setEnabled(final boolean pEnable) {
        this.mEnabled = pEnable;
    }

    /**
     *
     * @return a URL para ser utilizada como service.
     */
    public String getServiceUrl() {
        return mServiceUrl;
    }

    /**
     * Uma URL a ser utilizada para solicitar o audio streaming do ReadSpeaker
     * @param pServiceUrl
     *          a URL do service a ser consumido.
     */
    @JsonSetter("service-url")
    public void setServiceUrl(final String pServiceUrl) {
        // Should contain ${webview-url}; without it the replacement finds nothing and every page
        // gets the same URL.
        this.mServiceUrl = pServiceUrl;
    }
}
