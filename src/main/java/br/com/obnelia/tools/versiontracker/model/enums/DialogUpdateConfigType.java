package br.com.obnelia.tools.versiontracker.model.enums;

/**
 * What the config asks of the installed version of the app.
 */
public enum DialogUpdateConfigType {
    DIALOG_CONFIG_NO_UPDATE,
    /**
     * A newer version exists: the user may update.
     */
    DIALOG_CONFIG_OPTIONAL_UPDATE,
    /**
     * The installed version is below the minimum: the user must update.
     */
    DIALOG_CONFIG_FORCE_UPDATE
}
