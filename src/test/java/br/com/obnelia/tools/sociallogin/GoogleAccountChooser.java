package br.com.obnelia.tools.sociallogin;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.Instrumentation.ActivityResult;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.SignInAccount;

import java.lang.reflect.Constructor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * Stand-in for the device's Google account chooser, the sign-in screen of Google Play services (the Robolectric device
 * has none): play-services-auth's SignInHubActivity asks it for an account (com.google.android.gms.auth.GOOGLE_SIGN_IN
 * to com.google.android.gms), and it answers at once with the account the test picked.
 */
public class GoogleAccountChooser extends Instrumentation.ActivityMonitor {

    private final ActivityResult mAnswer;

    private GoogleAccountChooser(final ActivityResult answer) {
        mAnswer = answer;
    }

    /** The user will pick this account (the e-mail is its id). */
    public static void pick(final String name, final String email, final String photoUrl) throws Exception {
        // the account as the library reads a kept one
        final GoogleSignInAccount account = GoogleSignInAccount.zaa(new JSONObject().put("id", email).put("email", email)
                .put("displayName", name).put("photoUrl", photoUrl).put("expirationTime", String.valueOf(Long.MAX_VALUE / 1000))
                .put("obfuscatedIdentifier", email).put("grantedScopes", new JSONArray()).toString());
        final Constructor<SignInAccount> signInAccount =
                SignInAccount.class.getDeclaredConstructor(String.class, GoogleSignInAccount.class, String.class);
        signInAccount.setAccessible(true);
        final Intent data = new Intent().putExtra("signInAccount", signInAccount.newInstance(email, account, email));
        ShadowInstrumentation.getInstrumentation().addMonitor(
                new GoogleAccountChooser(new ActivityResult(Activity.RESULT_OK, data)));
    }

    @Override
    public ActivityResult onStartActivity(final Intent intent) {
        return "com.google.android.gms".equals(intent.getPackage())
                && "com.google.android.gms.auth.GOOGLE_SIGN_IN".equals(intent.getAction()) ? mAnswer : null;
    }
}
