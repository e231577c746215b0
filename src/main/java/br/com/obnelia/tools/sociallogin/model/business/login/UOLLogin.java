package br.com.obnelia.tools.sociallogin.model.business.login;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.FragmentActivity;

import br.com.obnelia.tools.base.UOLApplication;
import br.com.obnelia.tools.base.UOLSingleton;
import br.com.obnelia.tools.config.UOLConfigManager;
import br.com.obnelia.tools.log.model.business.UOLLog;
import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;
import br.com.obnelia.tools.parser.util.UtilsString;
import br.com.obnelia.tools.sociallogin.R;
import br.com.obnelia.tools.sociallogin.model.bean.SocialNetworkBean;
import br.com.obnelia.tools.sociallogin.model.bean.config.SocialManagerConfigBean;
import br.com.obnelia.tools.sociallogin.model.business.tracks.UOLLoginMetricsTrack;
import br.com.obnelia.tools.sociallogin.view.CallBackActivity;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

import net.openid.appauth.AppAuthConfiguration;
import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.TokenResponse;
import net.openid.appauth.browser.BrowserSelector;
import net.openid.appauth.connectivity.ConnectionBuilder;

import org.apache.commons.lang3.StringUtils;

/**
 * Realiza a autenticação via UOL.
 */
public class UOLLogin implements SocialLogin {

    public static final String LOG_TAG = UOLLogin.class.getSimpleName();

    /**
     * This is the name of the request header that TokenConnectionBuilder adds to every connection
     * AppAuth opens.
     */
    public static final String DATE_PARAM = "date";

    /**
     * Only results carrying this code reach handleAuthorizationResponse. LoginAsync starts the
     * browser with it and processActivityResult checks for it, so the two must always match.
     */
    public static final int LOGIN_RESULT_REQUEST_CODE = 666;

    /**
     * This stays null until login creates it, and finish sets it back to null. If finish runs
     * before the result arrives, handleAuthorizationResponse reports an error instead of
     * exchanging the code.
     */
    public AuthorizationService mAuthorizationService;

    /**
     * Retorna uma configuração do tipo {@link AppAuthConfiguration}
     *
     * @return uma instância válida de {@link AppAuthConfiguration}
     */
    @NonNull
    private AppAuthConfiguration createAppAuthConfiguration() {
        // Every HTTP request AppAuth makes, including the token exchange, goes through
        // TokenConnectionBuilder, so each one carries the date header.
        return new AppAuthConfiguration.Builder()
                .setConnectionBuilder(new TokenConnectionBuilder()).build();
    }


    /**
     * Obtem o objeto {@link SocialManagerConfigBean} do sistema de configuração, sendo esse um método auxiliar
     * para realizar o acesso ao serviço de configuração
     *
     * @return uma instância de {@link SocialManagerConfigBean}
     */
    public static SocialManagerConfigBean getSocialManagerConfigBean() {
        return UOLConfigManager.getInstance().getBean(SocialManagerConfigBean.class);
    }

    /**
     * Gera uma nova requesição de autorização
     *
     * @return O objeto de AuthorizationRequest gerado.
     */
    @Nullable
    public static AuthorizationRequest createAuthRequest() {

        // The result stays null unless both the auth URL and the token URL pass validation.
        // Callers treat null as an invalid configuration.
        AuthorizationRequest request = null;
        if (UtilsString.isUrlValid(getSocialManagerConfigBean().getUolAuthUrl())
                && UtilsString.isUrlValid(getSocialManagerConfigBean().getUolTokenUrl())) {
            AuthorizationServiceConfiguration serviceConfig = new AuthorizationServiceConfiguration(
                    Uri.parse(getSocialManagerConfigBean().getUolAuthUrl()),
                    Uri.parse(getSocialManagerConfigBean().getUolTokenUrl()));

            String clientId = UOLApplication.getInstance().getString(R.string.uol_auth_client_id);
            String redirect = UOLApplication.getInstance().getString(R.string.uol_auth_redirect);

            // The "code" response type means the authorization code flow. The code is exchanged
            // for a token later, in handleAuthorizationResponse.
            AuthorizationRequest.Builder authRequestBuilder = new AuthorizationRequest.Builder(
                    serviceConfig,
                    clientId,
                    "code",
                    Uri.parse(redirect));

            request = authRequestBuilder.build();
        }

        return request;
    }

    /**
     * Finaliza a conexão de forma segura.
     */
    @Override
    public void finish() {
        // Finaliza o serviço de conexão de maneira segura
        if (mAuthorizationService != null) {
            // An IllegalArgumentException from dispose is caught so that the field below is still
            // cleared.
            try {
                UOLLog.w(LOG_TAG, "dispose logged: " + isLogged());
                mAuthorizationService.dispose();
                UOLLog.w(LOG_TAG, "dispose done");
            } catch (IllegalArgumentException ex) {
                Log.e(LOG_TAG, "Erro ao desconectar o serviço de login: ", ex);
            }
            mAuthorizationService = null;
            UOLLog.w(LOG_TAG, "service null");
        }
    }

    @NonNull
    @Override
    public MetricsSendTrackBaseBean getMetrics() {
        // A new track bean is returned on each call.
        return new UOLLoginMetricsTrack();
    }

    /**
     * Executa a ação de login.
     * Gera um intent e o redireciona para a classe {@link CallBackActivity} que realiza a solicitação de login.
     *
     * @param activity Activity que chama o login
     */
    @Override
    public void login(@NonNull FragmentActivity activity, @NonNull SocialLoginCallback callback) {

        // Any service left from an earlier login is disposed before a new one replaces it, so
        // repeated calls keep only one.
        finish();

        mAuthorizationService = new AuthorizationService(activity, createAppAuthConfiguration());

        // On API 19 and below, the result comes back to CallBackActivity through PendingIntents.
        // Newer versions build the intent off the main thread and use startActivityForResult.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            performAuthorizationAndroid4(activity);
        } else {
            LoginAsync async = new LoginAsync(activity, callback, mAuthorizationService);
            async.execute();
        }
    }

    /**
     * Cria e executa a requsição de autenticação para aparelhos com Android 4 (API <= 19)
     *
     * @param context Activity que contem a chamada de login
     */
    private void performAuthorizationAndroid4(@NonNull FragmentActivity context) {
        // Completion and cancellation both go to CallBackActivity.
        Intent positiveIntent = new Intent(context, CallBackActivity.class);

        Intent negativeIntent = new Intent(context, CallBackActivity.class);

        // If the configured URLs are invalid, nothing is launched and the callback is never
        // called.
        AuthorizationRequest request = createAuthRequest();
        if (request != null) {
            mAuthorizationService.performAuthorizationRequest(request,
                    PendingIntent.getActivity(context, 0, positiveIntent, 0),
                    PendingIntent.getActivity(context, 0, negativeIntent, 0));
        }
    }

    /**
     * Retorna se o usuário está logado
     *
     * @return True se estiver logado e false caso contrário
     */
    @Override
    public boolean isLogged() {

        // This reads the persisted state, not the service, so it still answers correctly after
        // finish.
        AuthState authState = LoginUOLBO.restoreAuthState();

        return authState != null && authState.isAuthorized();
    }

    /**
     * Desloga o usuário do uol
     */
    @Override
    public void logout() {

        //Verifica se a url não é vazia ou nula
        if (UtilsString.isUrlValid(getSocialManagerConfigBean().getUolLogoutUrl())) {

            try {
                UOLApplication.getInstance().stopMonitor();

                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                CustomTabsIntent customTab = builder.build();

                // NEW_TASK is required because the tab is launched from the application context,
                // not from an activity.
                customTab.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                //Verifica se o pacote é valido
                if (BrowserSelector.getAllBrowsers(UOLSingleton.getInstance().getApplicationContext()).size() > 0) {
                    // The first browser found is pinned. If none is found, the system chooses the
                    // handler.
                    String packageName = BrowserSelector.getAllBrowsers(UOLSingleton.getInstance().getApplicationContext()).get(0).packageName;
                    if (StringUtils.isNotBlank(packageName)) {
                        customTab.intent.setPackage(packageName);
                    }
                }

                // If no activity can open the URL, the exception is ignored and the local logout
                // below still happens.
                customTab.launchUrl(UOLSingleton.getInstance().getApplicationContext(),
                        Uri.parse(getSocialManagerConfigBean().getUolLogoutUrl()));
            } catch (ActivityNotFoundException ignored) {
            }
        }

        // Local state is always cleared, even when the logout URL is invalid or could not be
        // opened.
        LoginUOLBO.clearAuthState();
        LoginUOLBO.clearSocialNetwork();
    }

    /**
     * Recebe a resposta do login
     *
     * @param requestCode is the requestCode
     * @param resultCode  is the resultCode
     * @param data        is the intent data
     * @param callback    is the callback result value
     */
    @Override
    public void processActivityResult(int requestCode, int resultCode, Intent data, @NonNull SocialLoginCallback callback) {
        // Other request codes are ignored and the callback is not called.
        if (requestCode == LOGIN_RESULT_REQUEST_CODE) {
            handleAuthorizationResponse(data, callback);
        }
    }

    /**
     * Avalia a resposta recebida na classe {@link UOLLogin} ou na classe {@link CallBackActivity} e inicia uma solicitação de Token,
     * caso a resposta seja válida.
     *
     * @param intent       Resposta da solicitação gerada no método {@link UOLLogin#createAuthRequest}
     * @param resultCallback Callback da resposta
     */
    private void handleAuthorizationResponse(Intent intent, SocialLoginCallback resultCallback) {

        if (intent != null) {
            AuthorizationResponse response = AuthorizationResponse.fromIntent(intent);
            AuthorizationException exception = AuthorizationException.fromIntent(intent);

            if (response != null && mAuthorizationService != null) {
                // The exception read from the intent is kept in the state together with the
                // response.
                final AuthState authState = new AuthState(response, exception);
                authState.jsonSerializeString();

                // The app is a public client: the code is exchanged with its PKCE verifier, and no
                // client secret ships in the package.
                mAuthorizationService.performTokenRequest(
                        response.createTokenExchangeRequest(),
                        new CustomTokenResponse(authState, resultCallback));
            } else {
                // This fires when the intent holds no authorization response, or when finish
                // already disposed the service.
                resultCallback.onError(new Exception());
            }
        } else {
            resultCallback.onError(new Exception());
        }
    }

    /**
     * Retorna o perfil social salvo localmente
     */
    @Nullable
    @Override
    public SocialNetworkBean getSocialNetworkData() {
        return LoginUOLBO.restoreSocialNetwork();
    }


    /**
     * Gerenciador assíncrono da operação de login
     */
    public static class LoginAsync extends AsyncTask<Void, Void, Intent> {

        /**
         * The service is held strongly, but the activity and callback are weak so the task does
         * not keep them alive.
         */
        public final AuthorizationService mAuthorizationService;

        public final WeakReference<FragmentActivity> mActivity;

        public final WeakReference<SocialLoginCallback> mResultCallback;

        public LoginAsync(FragmentActivity activity, SocialLoginCallback callback,
                   AuthorizationService authorizationService) {
            super();
            mActivity = new WeakReference<>(activity);
            mAuthorizationService = authorizationService;
            mResultCallback = new WeakReference<>(callback);
        }

        @Override
        public Intent doInBackground(Void... voids) {
            Intent result;
            // This reads the configuration on the background thread.
            AuthorizationRequest request = createAuthRequest();
            if (mAuthorizationService != null && request != null) {
                try {
                    AuthState state = LoginUOLBO.restoreAuthState();
                    UOLLog.w(LOG_TAG, "Async authorization request logged: " + (state != null && state.isAuthorized()));

                    // An ActivityNotFoundException here becomes null. It is then reported as an
                    // invalid URL error.
                    result = mAuthorizationService.getAuthorizationRequestIntent(request);
                    UOLLog.w(LOG_TAG, "Async authorization request done");
                } catch (ActivityNotFoundException ex) {
                    result = null;
                }
            } else {
                result = null;
            }
            return result;
        }

        @Override
        public void onPostExecute(Intent intent) {
            // If the activity is gone, nothing is reported. The references are cleared afterwards
            // so the task delivers its result once.
            if (mActivity.get() != null) {
                if (intent != null) {
                    mActivity.get().startActivityForResult(intent, LOGIN_RESULT_REQUEST_CODE);
                } else {
                    mResultCallback.get().onError(
                            new Exception("URL de autenticação inválida"));
                }
                mActivity.clear();
                mResultCallback.clear();
            }
        }
    }

    /**
     * Classe auxiliar para a obtenção da resposta do servidor.
     */
    public class CustomTokenResponse implements AuthorizationService.TokenResponseCallback {

        public final AuthState mAuthState;

        public final SocialLoginCallback mResultCallback;

        public CustomTokenResponse(AuthState authState, SocialLoginCallback resultCallback) {
            super();
            mAuthState = authState;
            mResultCallback = resultCallback;
        }

        @Override
        public void onTokenRequestCompleted(@Nullable TokenResponse tokenResponse, @Nullable AuthorizationException exception) {
            // An exception takes precedence over any token response.
            if (exception != null) {
                UOLLog.w(LOG_TAG, "Não foi possível recuperar o token. ", exception);
                mResultCallback.onError(exception);
            } else {
                if (tokenResponse != null) {
                    // The order matters: the state is updated, then persisted, and only then is
                    // the profile fetched with the new access token. That fetch receives the
                    // callback.
                    mAuthState.update(tokenResponse, null);

                    LoginUOLBO.persistAuthState(mAuthState);

                    UOLLog.w(LOG_TAG, "Token de Acesso recebido");

                    LoginUOLBO.getUserProfile(mAuthState.getAccessToken(), mResultCallback);
                } else {
                    // When both values are null, only a log is written and the callback is not
                    // called.
                    UOLLog.w(LOG_TAG, "Estado inválido, tokenResponse == null e expetion == null. ");
                }
            }
        }
    }

    /**
     * Realiza a conexão http com o servidor para autorizar o token
     */
    public class TokenConnectionBuilder implements ConnectionBuilder {

        /**
         * This can only be created from inside UOLLogin, as createAppAuthConfiguration does.
         */
        private TokenConnectionBuilder() {
        }

        @Override
        @NonNull
        public HttpURLConnection openConnection(@NonNull Uri uriString) throws IOException {
            HttpURLConnection conn = (HttpURLConnection) new URL(uriString.toString())
                    .openConnection();
            // The value uses Date.toString, which gives the "EEE MMM dd HH:mm:ss zzz yyyy" pattern
            // in the device's time zone.
            conn.addRequestProperty(DATE_PARAM, new Date().toString());
            return conn;
        }
    }
}
