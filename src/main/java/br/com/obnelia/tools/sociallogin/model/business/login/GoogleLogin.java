/*
 * Runs Google sign-in and turns the signed-in account into a SocialNetworkBean. login opens the
 * sign-in screen with GOOGLE_LOGIN_REQUEST_CODE; the host passes the result back to
 * processActivityResult, which reads the account from the returned intent, stores the bean in
 * LoginBO and reports it to the SocialLoginCallback. Login state and cached data come from the
 * last signed-in account kept by the library, read through the application context.
 */
package br.com.obnelia.tools.sociallogin.model.business.login;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import br.com.obnelia.tools.base.UOLApplication;
import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;
import br.com.obnelia.tools.sociallogin.R;
import br.com.obnelia.tools.sociallogin.enums.SocialNetworkTypeEnum;
import br.com.obnelia.tools.sociallogin.model.bean.SocialNetworkBean;
import br.com.obnelia.tools.sociallogin.model.business.tracks.GoogleLoginMetricsTrack;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleLogin implements SocialLogin {

    public static final String LOG_TAG = GoogleLogin.class.getSimpleName();

    /**
     * Tags the sign-in activity started in login; processActivityResult acts only on results
     * carrying this same code.
     */
    public static final int GOOGLE_LOGIN_REQUEST_CODE = 9001;

    /**
     * Adds email and profile to the default sign-in, giving the display name, email and photo read
     * into the bean.
     */
    public GoogleSignInOptions mGoogleOptions;

    public GoogleLogin() {
        this.mGoogleOptions = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .build();
    }

    @NonNull
    @Override
    public MetricsSendTrackBaseBean getMetrics() {
        return new GoogleLoginMetricsTrack();
    }

    @Override
    public SocialNetworkBean getSocialNetworkData() {
        // Yields null when no account is signed in, since the private overload returns null for a
        // null account.
        return getSocialNetworkData(GoogleSignIn
                .getLastSignedInAccount(UOLApplication
                        .getInstance()
                        .getApplicationContext()));
    }

    @Override
    public boolean isLogged() {
        // Signed in means the library holds a last signed-in account; no expiry is checked here.
        return GoogleSignIn.getLastSignedInAccount(UOLApplication.getInstance().getApplicationContext()) != null;
    }

    @Override
    public void login(@NonNull final FragmentActivity fragmentActivity,
                      @NonNull final SocialLoginCallback socialLoginCallback) {
        // The result comes back through the activity's onActivityResult, not through
        // socialLoginCallback, which this method does not use.
        final GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(fragmentActivity, mGoogleOptions);
        final Intent signInIntent = googleSignInClient.getSignInIntent();
        fragmentActivity.startActivityForResult(signInIntent, GOOGLE_LOGIN_REQUEST_CODE);
    }

    @Override
    public void logout() {
        // Built with the same options as the constructor but on the application context, so
        // signing out needs no activity.
        final GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .build();
        final GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(UOLApplication.getInstance(), gso);
        googleSignInClient.signOut().addOnCompleteListener(GoogleLogin::onSignOutComplete);
    }

    @Override
    public void processActivityResult(final int requestCode,
                                      final int resultCode,
                                      final Intent data,
                                      @NonNull final SocialLoginCallback socialLoginCallback) {
        if (requestCode == GOOGLE_LOGIN_REQUEST_CODE) {
            final Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in failed or was cancelled, so that case
                // goes to the catch and never reaches LoginBO.
                final SocialNetworkBean networkSocialBean = getSocialNetworkData(task.getResult(ApiException.class));
                LoginBO.getInstance().setNetworkSocialBean(networkSocialBean);
                socialLoginCallback.onResult(networkSocialBean);
            } catch (final ApiException e) {
                socialLoginCallback.onError(new Exception("Ocorreu um erro ao tentar logar com Google: ", e));
            }

        }
    }

    @Override
    public void finish() {
    }

    public static void onSignOutComplete(final Task<Void> task) {
    }

    /**
     * Popula o networkSocialBean a partir do account da gms
     *
     * @param account contas google
     */
    private SocialNetworkBean getSocialNetworkData(final GoogleSignInAccount account) {
        SocialNetworkBean networkSocialBean = null;
        if (account != null) {
            networkSocialBean = new SocialNetworkBean();
            networkSocialBean.setName(account.getDisplayName());
            // The photo URL is optional; when absent the bean's URL is left unset.
            if (account.getPhotoUrl() != null) {
                networkSocialBean.setUrl(account.getPhotoUrl().toString());
            }
            networkSocialBean.setEmail(account.getEmail());
            networkSocialBean.setType(SocialNetworkTypeEnum.GOOGLE);
            networkSocialBean.setBadgeResId(R.drawable.ic_login_google_badge);
        }
        return networkSocialBean;
    }
}
