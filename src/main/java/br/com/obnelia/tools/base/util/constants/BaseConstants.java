package br.com.obnelia.tools.base.util.constants;

import java.util.Locale;

/**
 * Locale and time zone shared by the library and the app.
 */
public final class BaseConstants {

    /** Brazilian Portuguese: the app's language, month and day names. */
    public static final Locale LOCALE_PT_BR = new Locale("pt", "BR");

    /** US English, for texts written in English such as the HTTP Date header. */
    public static final Locale LOCALE_EN_US = Locale.US;

    /** Id of the São Paulo time zone, in which the services write their dates. */
    public static final String SP_TIMEZONE = "America/Sao_Paulo";

    private BaseConstants() {}
}
