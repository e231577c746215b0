/*
 * Reads and saves the remote config URL, creating a new RemoteConfigBO for each call, so this
 * class holds no state.
 */
package br.uol.noticias.controller.config;

import br.com.obnelia.tools.config.model.business.RemoteConfigBO;

public final class ConfigController {
    public String getConfigUrl() {
        return new RemoteConfigBO().getRemoteConfigUrl();
    }

    public void setConfigUrl(final String url) {
        new RemoteConfigBO().saveRemoteConfigUrl(url);
    }
}
