/*
 * Holds app-wide constants, plus two integer lists derived at class load from the running app's
 * package name. One list holds the package name's bytes and the other holds the bytes of the
 * reversed name.
 */
package br.uol.noticias.util.constants;

import br.com.obnelia.tools.base.UOLSingleton;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public final class Constants {

    //region Fields
    public static final int WAIT_SPLASH_TIME_DEFAULT = 0;

    // App ids
    public static final String APP_ID = "60";

    // Comscore
    public static final List<Integer> COMSCORE_KEY_INPUT;

    public static final String NAVIGATION_EVENT = "Profundidade de navegacao";

    // JSON schema
    public static final String JSON_SCHEMA_SECTIONS_SUBSTITUTION_KEY = "ValidSections";

    // Firebase
    public static final String PUSH_PLATFORM = "2";
    public static final String FCM_APP_ID = "YOUR_FCM_SENDER_ID";

    // JWT key
    public static final List<Integer> JWT_KEY_INPUT;

    public static final String APP_NAME = "Not\u00edcias";

    public static final String NOTIFICATION_CHANNEL_ID = "push-channel-uol-noticias";
    //endregion

    static {
        // Loading this class calls the application context through UOLSingleton, so that singleton
        // must already hold a context before any field here is first read.
        final String appPackage = UOLSingleton.getInstance().getApplicationContext().getPackageName();
        // getBytes uses the platform default charset. For an ASCII name each byte equals its
        // character code, so "ab" gives [97, 98].
        byte[] tmpComscoreKey = appPackage.getBytes();
        int[] tmpComscoreKeyInt = new int[tmpComscoreKey.length];

        for (int i = 0; i < tmpComscoreKey.length; ++i) {
            // Widening a byte to int sign-extends, so any non-ASCII byte becomes a negative value
            // in the list.
            tmpComscoreKeyInt[i] = tmpComscoreKey[i];
        }

        // Boxes the ints and wraps them in a fixed-size list; elements can be set but the length
        // cannot change.
        COMSCORE_KEY_INPUT = Arrays.asList(ArrayUtils.toObject(tmpComscoreKeyInt));

        // Same conversion on the reversed package name, so "ab" gives "ba" and then [98, 97].
        String mPlasmaJWTKeyTmp = StringUtils.reverse(appPackage);
        byte[] tmpJWTKey = mPlasmaJWTKeyTmp.getBytes();
        int[] tmpJWTKeyInt = new int[tmpJWTKey.length];

        for (int i = 0; i < tmpJWTKey.length; ++i) {
            tmpJWTKeyInt[i] = tmpJWTKey[i];
        }

        JWT_KEY_INPUT = Arrays.asList(ArrayUtils.toObject(tmpJWTKeyInt));
    }
}
