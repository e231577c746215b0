package br.com.obnelia.tools.config.model.bean.config;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

/**
 * How the remote config is downloaded:
 *
 * "remote-config": { "timeout": 10 }
 */
public class RemoteConfigBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Seconds to wait for the download.
     */
    private int mTimeout;

    public int getTimeout() {
        return mTimeout;
    }

    @JsonSetter("timeout")
    public void setTimeout(final int timeout) {
        mTimeout = timeout;
    }
}
