package br.com.obnelia.tools.sociallogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * Stand-in for Facebook's sign-in and Graph service (there is no Facebook here): Facebook's login screen
 * (FacebookActivity) answers the SDK's LoginManager with an access token for the user the test signs in ({@link #sUser};
 * none: the user cancels), and the Graph answers that token's "me" request with the user's fields, any other request with
 * Graph's OAuth error (applied per test class with @Config(shadows = {LoginScreen, Graph})).
 */
public final class ShadowFacebook {

    /** The user who signs in, as the Graph gives him: "id", "name", "email", "picture"; null: the sign-in is cancelled. */
    public static JSONObject sUser;

    private ShadowFacebook() {
    }

    private static String token(final JSONObject user) {
        return "token-" + user.optString("id");
    }

    @Implements(FacebookActivity.class)
    public static class LoginScreen extends ShadowActivity {

        @RealObject
        private FacebookActivity mActivity;

        /** Instead of the SDK's login fragment (which asks Facebook), the screen's result: the user's token, or cancel. */
        @Implementation
        protected Fragment getFragment() throws Exception {
            final Parcelable request = mActivity.getIntent().getBundleExtra("com.facebook.LoginFragment:Request")
                    .getParcelable("request");
            // the SDK's result of a login (com.facebook.login.LoginClient.Result), made by its own factories
            final Class<?> result = Class.forName("com.facebook.login.LoginClient$Result");
            final Method factory = sUser == null
                    ? result.getDeclaredMethod("createCancelResult", request.getClass(), String.class)
                    : result.getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
            factory.setAccessible(true);
            final Object outcome = factory.invoke(null, request, sUser == null ? "User canceled log in."
                    : new AccessToken(token(sUser), FacebookSdk.getApplicationId(), sUser.getString("id"),
                    Arrays.asList("public_profile", "email"), null, null, AccessTokenSource.WEB_VIEW,
                    new Date(System.currentTimeMillis() + 3600000), new Date(), null));
            mActivity.setResult(sUser == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                    new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) outcome));
            mActivity.finish();
            return null;
        }
    }

    @Implements(GraphResponse.class)
    public static class Graph {

        /** The Graph's answers to the requests the SDK would send over the connection. */
        @Implementation
        protected static List<GraphResponse> fromHttpConnection(final HttpURLConnection connection,
                                                               final GraphRequestBatch requests) {
            final List<GraphResponse> responses = new ArrayList<>();
            for (GraphRequest request : requests) {
                final String token = request.getAccessToken() != null ? request.getAccessToken().getToken()
                        : request.getParameters().getString("access_token");
                if ("me".equals(request.getGraphPath()) && sUser != null && token(sUser).equals(token)) {
                    responses.add(new GraphResponse(request, connection, sUser.toString(), sUser));
                } else {
                    responses.add(new GraphResponse(request, connection, new FacebookRequestError(2500, "OAuthException",
                            "An active access token must be used to query information about the current user.")));
                }
            }
            return responses;
        }
    }
}
