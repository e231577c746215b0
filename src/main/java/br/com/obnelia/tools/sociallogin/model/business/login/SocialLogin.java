/*
 * Contract for one sign-in provider. login starts the flow from an activity, processActivityResult
 * passes the returned activity result back, and outcomes arrive through SocialLoginCallback.
 * LoginBO builds implementations reflectively and calls isLogged, getSocialNetworkData and logout
 * to probe and end sessions.
 */
package br.com.obnelia.tools.sociallogin.model.business.login;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;
import br.com.obnelia.tools.sociallogin.model.bean.SocialNetworkBean;

public interface SocialLogin {

    void login(@NonNull FragmentActivity activity, @NonNull SocialLoginCallback resultCallback);

    void processActivityResult(int requestCode, int resultCode, Intent intent, @NonNull SocialLoginCallback callback);

    void logout();

    boolean isLogged();

    @Nullable
    SocialNetworkBean getSocialNetworkData();

    @NonNull
    MetricsSendTrackBaseBean getMetrics();

    void finish();
}
