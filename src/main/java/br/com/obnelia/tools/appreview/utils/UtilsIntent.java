package br.com.obnelia.tools.appreview.utils;

/**
 * Intents of the app review prompt.
 */
public final class UtilsIntent {

    private UtilsIntent() {
    }

    /**
     * Action of the broadcast that asks the started activity to show the review prompt; it is
     * the app's own, so it takes the app's package name.
     */
    public static String getIntentReview(final String packageName) {
        return packageName + ".appreview.INTENT_REVIEW";
    }
}
