/*
 * Holds the outcome of an update check: one of three type codes plus an optional message, which
 * stays null when built with the one-argument constructor or with notAvailable().
 */
package br.uol.noticias.services.update;

/**
 * Encapsulates the result of an update check.
 */
public class UpdateCheckResult {
    /**
     * The codes are ordered from most to least urgent; notAvailable() is the fallback for disabled
     * checks, equal versions, unknown message types and errors.
     */
    public static final int UPDATE_REQUIRED     = 0;
    public static final int UPDATE_AVAILABLE    = 1;
    public static final int UPDATE_NOT_AVAILABLE = 2;

    private final int updateType;
    private String message;

    public UpdateCheckResult(int updateType) {
        this.updateType = updateType;
    }

    public UpdateCheckResult(int updateType, String message) {
        this(updateType);
        this.message = message;
    }

    public int getUpdateType() {
        return updateType;
    }

    public String getMessage() {
        return message;
    }

    public static UpdateCheckResult notAvailable() {
        return new UpdateCheckResult(UPDATE_NOT_AVAILABLE);
    }
}
