/*
 * Runs Facebook sign-in and turns the signed-in user into a SocialNetworkBean. login opens the SDK
 * sign-in screen; the host then passes the activity result to processActivityResult, which feeds
 * it to the shared CallbackManager and fires an asynchronous Graph "me" request.
 * FacebookGraphCallback parses name, email and picture URL from that reply, stores the bean in
 * LoginBO and reports it to the caller's SocialLoginCallback. CustomFacebookCallback only disables
 * the button in mFacebookButton on success and logs cancel or error.
 */
package br.com.obnelia.tools.sociallogin.model.business.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;
import br.com.obnelia.tools.sociallogin.R;
import br.com.obnelia.tools.sociallogin.enums.SocialNetworkTypeEnum;
import br.com.obnelia.tools.sociallogin.model.bean.SocialNetworkBean;
import br.com.obnelia.tools.sociallogin.model.business.tracks.FacebookLoginMetricsTrack;
import br.com.obnelia.tools.sociallogin.view.FacebookButton;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public final class FacebookLogin implements SocialLogin {

    public static final String LOG_TAG = FacebookLogin.class.getSimpleName();

    /**
     * Width and height in pixels asked for the profile picture in getSocialNetworkData.
     */
    public static final int FACEBOOK_PICTURE_SIZE = 200;

    public static final String EMAIL_PERMISSION = "email";
    public static final String PUBLIC_PROFILE_PERMISSION = "public_profile";

    public static final String FACEBOOK_FIELDS_KEY = "fields";
    /**
     * Fields asked of the Graph "me" request; the picture comes back nested as picture.data.url,
     * the path FacebookGraphCallback reads.
     */
    public static final String FACEBOOK_FIELDS_VALUES = "name,picture.type(large),email";

    /**
     * Created once per instance; the same manager gets the callback registration in login and the
     * result in processActivityResult, so both calls must go to the same FacebookLogin object.
     */
    public final CallbackManager mCallbackManager;

    public FacebookButton mFacebookButton;

    public FacebookLogin() {
        mCallbackManager = CallbackManager.Factory.create();
    }

    @Override
    @NonNull
    public MetricsSendTrackBaseBean getMetrics() {
        return new FacebookLoginMetricsTrack();
    }

    @Override
    public SocialNetworkBean getSocialNetworkData() {
        // Builds the bean from the SDK's cached profile with no network call and passes no email,
        // so the email stays null here.
        final Profile currentProfile = Profile.getCurrentProfile();
        final String profilePictureUrl = currentProfile
                .getProfilePictureUri(FACEBOOK_PICTURE_SIZE, FACEBOOK_PICTURE_SIZE)
                .toString();
        return createSocialNetworkBean(currentProfile.getName(), profilePictureUrl, null);
    }

    @Override
    public boolean isLogged() {
        // Logged in means a current token exists and has not expired; a cached but expired token
        // gives false.
        return AccessToken.getCurrentAccessToken() != null
                && !AccessToken.getCurrentAccessToken().isExpired();
    }

    @Override
    public void login(@NonNull final FragmentActivity fragmentActivity,
                      @NonNull final SocialLoginCallback socialLoginCallback) {
        // Registered before the sign-in screen opens so the result later dispatched through
        // mCallbackManager reaches CustomFacebookCallback; socialLoginCallback is not used here,
        // the user data arrives through processActivityResult.
        LoginManager.getInstance().registerCallback(mCallbackManager, new CustomFacebookCallback());
        LoginManager.getInstance().logInWithReadPermissions(fragmentActivity,
                Arrays.asList(PUBLIC_PROFILE_PERMISSION, EMAIL_PERMISSION));
    }

    @Override
    public void logout() {
        LoginManager.getInstance().logOut();

    }

    @Override
    public void processActivityResult(final int requestCode,
                                      final int resultCode,
                                      final Intent data,
                                      @NonNull final SocialLoginCallback socialLoginCallback) {
        // Only the SDK's login request code is handled; results with any other code are ignored.
        if (requestCode == CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()) {
            // Handing the result to the manager first lets the SDK record the new access token
            // before the next line reads it.
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
            final GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
                    new FacebookGraphCallback(socialLoginCallback));
            final Bundle parameters = new Bundle();
            parameters.putString(FACEBOOK_FIELDS_KEY, FACEBOOK_FIELDS_VALUES);
            request.setParameters(parameters);
            // Returns at once; the outcome reaches the caller only through
            // FacebookGraphCallback.onCompleted.
            request.executeAsync();
        }
    }

    public void setFacebookButton(final FacebookButton facebookButton) {
        this.mFacebookButton = facebookButton;
    }

    @Override
    public void finish() {
    }

    /**
     * Instancia um networkSocialBean para o tipo do Facebook
     *
     * @param userName          nome do usuário
     * @param profilePictureUrl url da imagem de perfil
     * @param email             e-mail do usuário
     * @return networkSocialBean com informações complementadas
     */
    @NonNull
    private SocialNetworkBean createSocialNetworkBean(final String userName,
                                                      final String profilePictureUrl,
                                                      final String email) {
        final SocialNetworkBean networkSocialBean = new SocialNetworkBean();
        networkSocialBean.setName(userName);
        networkSocialBean.setUrl(profilePictureUrl);
        networkSocialBean.setEmail(email);
        networkSocialBean.setType(SocialNetworkTypeEnum.FACEBOOK);
        networkSocialBean.setBadgeResId(R.drawable.ic_login_facebook_badge);
        return networkSocialBean;
    }

    /**
     * Callback para que seja tratado o resultado do login do Facebook.
     */
    public final class CustomFacebookCallback implements FacebookCallback<LoginResult> {

        private CustomFacebookCallback() {
        }

        @Override
        public void onSuccess(final LoginResult loginResult) {
            // Needs setFacebookButton to have been called before a successful login, since the
            // button is dereferenced here.
            mFacebookButton.setEnabled(false);
            Log.i(LOG_TAG, "Login com Facebook realizado");
        }

        @Override
        public void onCancel() {
            Log.d(LOG_TAG, "onCancel");
        }

        @Override
        public void onError(final FacebookException error) {
            Log.e(LOG_TAG, "Ocorreu um erro ao tentar logar com Facebook: ", error);
        }
    }

    public class FacebookGraphCallback implements GraphRequest.GraphJSONObjectCallback {

        public static final String USER_DATA_KEY = "data";
        public static final String USER_NAME_KEY = "name";
        public static final String EMAIL_KEY = "email";
        public static final String USER_PICTURE_KEY = "picture";
        public static final String USER_PICTURE_URL_KEY = "url";

        public final SocialLoginCallback mResult;

        public FacebookGraphCallback(final SocialLoginCallback socialLoginCallback) {
            this.mResult = socialLoginCallback;
        }

        @Override
        public void onCompleted(final JSONObject object, final GraphResponse response) {
            // A null object means the Graph request produced no JSON, which is reported to the
            // caller as an error.
            if (object != null) {
                try {
                    final String name = object.getString(USER_NAME_KEY);
                    // getString throws JSONException when a key is missing, for example when email
                    // permission was not granted, sending control to the catch below.
                    final String email = object.getString(EMAIL_KEY);
                    final JSONObject pictureObject = object.getJSONObject(USER_PICTURE_KEY).getJSONObject(USER_DATA_KEY);
                    final String pictureUrl = pictureObject.getString(USER_PICTURE_URL_KEY);
                    final SocialNetworkBean networkSocialBean = createSocialNetworkBean(name, pictureUrl, email);
                    // The bean is saved in LoginBO before the caller is told, so code run from
                    // onResult already finds it there.
                    LoginBO.getInstance().setNetworkSocialBean(networkSocialBean);
                    mResult.onResult(networkSocialBean);
                } catch (final JSONException e) {
                    mResult.onError(new Exception("Erro ao parsear resposta da SDK do Facebook", e));
                }
            } else {
                mResult.onError(new Exception("Erro ao parsear resposta da SDK do Facebook, object == null"));
            }
        }
    }
}
