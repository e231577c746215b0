/*
 * Receives a sign-in outcome: onResult with a possibly null network bean, or onError with a
 * non-null exception.
 */
package br.com.obnelia.tools.sociallogin.model.business.login;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.obnelia.tools.sociallogin.model.bean.SocialNetworkBean;

public interface SocialLoginCallback {

    void onResult(@Nullable SocialNetworkBean bean);

    void onError(@NonNull Exception exception);
}
