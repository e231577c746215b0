/*
 * Returns the app version as a fixed string literal, which LeaveYourOpinion formats into its
 * app_version parameter.
 */
package br.uol.noticias.util;

public final class Utils {

    //region Methods
    public static String getAppVersion() {
        return "4.0.0";
    }
    //endregion
}
