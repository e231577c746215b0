package br.com.obnelia.tools.config.exception;

/**
 * Config document that can't be read or doesn't hold what its handlers expect.
 */
public class ConfigException extends Exception {

    private static final long serialVersionUID = 1L;

    public ConfigException(final String message) {
        super(message);
    }

    public ConfigException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
