package br.uol.noticias.gcm;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import br.veltaren.network.Http;
import br.veltaren.utils.AndroidUtils;
import br.uol.noticias.Pref;
import br.uol.noticias.Uol;
import br.uol.noticias.UolApplication;
import br.uol.noticias.UolService;
import br.uol.noticias.domain.PublicidadeConfig;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Classe responsável por registrar um dispositivo para receber notificações ou não.
 */
public class GCMRegisterTask extends AsyncTask<String, String, String> {

    /**
     * Constante para identificar o código do sender id da UOL.
     */
    private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    //Gerenciar o registro para push.
    /**
     * Código para resolver os problemas relacionados ao PlayServices.
     */
    private static final int REQUEST_CODE_RECOVER_PLAY_SERVICES = 1001;

    /**
     * Contexto da aplicação.
     */
    private Activity activity;

    /**
     * Objeto responsável por receber notificações ou não.
     */
    private GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(UolApplication.getInstance().getApplicationContext());

    /**
     * Usado para parar a execução após o usuário desativar na configuração.
     */
    private Boolean unregisgter = false;

    /**
     * Constante para ser usado como chave inicial no SharedPreferences.
     */
    private static final String SHARED_PREFERENCES_TOKEN_KEY = "UOL_NOTICIAS_PUSH_TOKEN";

    /**
     * Objeto utilizado para locks.
     */
    private static final Object mPreferencesLock = new Object();

    //region Construtores
    /**
     * Construtor.
     */
    public GCMRegisterTask() {
        // activity must be set before execute, because checkPlayServices, showErrorDialog and
        // isTablet use it.
        super();
    } //GCMRegisterTask
    //endregion

    //region Get/Set
    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    } //getActivity/setActivity

    public Boolean getUnregisgter() {
        return unregisgter;
    }

    public void setUnregisgter(Boolean unregisgter) {
        this.unregisgter = unregisgter;
    } //getUnregisgter/setUnregisgter
    //endregion

    /**
     * Registrando em uma thread em segundo plano.
     * @param params Parâmetros sem tipo.
     * @return String com ID ou null.
     */
    @Override
    protected String doInBackground(String... params) {
        // Only the registration path returns an id. Unregistration always yields null.
        String regid = null;
        // unregisgter is a Boolean, so setting it to null makes this unboxing throw.
        if(!unregisgter) {
            regid = doARegistration();
        } else {
            doAUnregistration();
        }
        return regid;
    } //doInBackground

    /**
     * Se registra para receber push
     */
    private String doARegistration() {
        String regid = null;
        try {
            // Registration runs only on API level 8 and above. Below that, null is returned with
            // no message.
            if (Build.VERSION.SDK_INT > 7 ) {
                if (checkPlayServices()) {

                    //Obtendo o id do dispositivo para poder enviar push.
                    regid = gcm.register(SENDER_ID);

                    // A null config throws at the field read below. The catch logs it and the
                    // token is not stored, yet the regid from register is still returned.
                    PublicidadeConfig config = getConfig();
                    String url = config.push_server;
                    String tags = config.push_tags;
                    // The id replaces "[token]", so "…?t=[token]" with id abc gives "…?t=abc".
                    // Tags are appended with "&tags=", so push_server must already hold a query.
                    if(url != null) {
                        url = url.replaceAll("\\[token\\]", regid);
                    }
                    if(tags != null) {
                        url += "&tags=" + tags;
                    }

                    Uol.log("Registrando app no servidor de notificações com a requisição:" + url);
                    // The request comes before saving the token. If it throws, the catch skips
                    // setRegistrationToken and nothing is stored.
                    Http.getInstance(1).doGet(url);
                    // doAUnregistration later puts this stored token into its URL.
                    setRegistrationToken(regid); //Registrado
                }
            }
        } catch (Exception e) {
            // regid keeps any value gcm.register returned even when a later step failed, and that
            // value is returned.
            Uol.logError("Erro ao registrar push", e);
        }
        return regid;
    } //doARegistration

    /**
     * Retorna o ID de configuração do tipo de publicidade, seja ela Smartphone ou Tablet.
     *
     * @return ID de configuração do tipo de publicidade, seja ela Smartphone ou Tablet.
     */
    private PublicidadeConfig getConfig() {

        //Realizaremos a inicialização das configurações de publicidade da aplicação.
        PublicidadeConfig publicidadeConfig = null;

        //Objeto de configuração compartilhada mantida pela aplicação.
        UolApplication application = UolApplication.getInstance();

        //Caso as propriedades de configuração de publicidade da aplicação sejam
        //nulas recuperaremos da Internet.
        if (application.getPublicidadeConfig() == null) {
            // Config is fetched only when the application holds none. If the fetch throws, nothing
            // is stored and null is returned. A null result is stored, so the next call fetches
            // again.
            try {
                //Caso a aplicação esteja rodando no ambiente de Tablet...
                if (isTablet()) {
                    //Recupera o código de configuração da publicidade Tablet.
                    publicidadeConfig = UolService.getPublicidadeConfigTablet(false);
                }
                //Caso a aplicação esteja rodando no ambiente de Smartphone...
                else {
                    //Recupera o código de configuração da publicidade Smartphone.
                    publicidadeConfig = UolService.getPublicidadeConfigSmartphone(false);
                }
                //Registramos as configurações no objeto global da aplicação.
                application.setPublicidadeConfig(publicidadeConfig);
            } catch (Exception e) {
                Uol.logError("Unable to load ads configuration", e);
            }
        }
        //Caso a informação já tenha sido recuperada somente utilizaremos as já
        //recuperadas.
        else {
            publicidadeConfig = application.getPublicidadeConfig();
        }

        return publicidadeConfig;

    } //getConfig

    /**
     * Retorna <tt>TRUE</tt> se a aplicação estiver rodando em um ambiente de tablet.
     *
     * @return <tt>TRUE</tt> se a aplicação estiver rodando em um ambiente de tablet.
     */
    protected boolean isTablet() {
        // Both AndroidUtils checks must pass, and activity must already be set.
        return AndroidUtils.isAndroid_3_x() && AndroidUtils.isTablet(activity);
    }

    /**
     * Cancela o registro para receber push
     */
    private void doAUnregistration() {
        // Para de receber as notificações e também de enviar os ID para o servidor.
        try {
            // GCM unregistration comes first, before the server is told. Any exception is
            // caught and logged here.
            gcm.unregister();

            //Enviando o token para o servidor
            String url = getConfig().push_server;
            if (url != null) {
                //Enviando o token do dispositivo.
                url = url.replaceAll("\\[token\\]", getRegistrationToken());
            }
            //Enviando parâmetro para remover dos parâmetros.
            url += "&tags=EMPTY_TAG";

            Uol.log("Desregistrando app no servidor de notificações com a requisição:" + url);
            Http.getInstance(1).doGet(url);
            // The token is cleared only after the request completes without exception.
            setRegistrationToken(null); //Desregistrado.
        } catch (Exception e) {
            Uol.logError("Erro ao desregistrar para receber push", e);
        }
    } //doAUnregistration

    /**
     * Verifica se os serviços de cloud do google estão ativos. Caso não estejam, será chamado para resolver.
     * @return True se estiver tudo ok e false caso tenha algum problema
     */
    private boolean checkPlayServices() {
        // Returns true only for SUCCESS. A recoverable error shows the Play Services resolution
        // dialog and any other shows a toast; both return false.
        boolean ret = false;
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        if (status != ConnectionResult.SUCCESS) {
            if(GooglePlayServicesUtil.isUserRecoverableError(status)) {
                showErrorDialog(status);
            } else {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "Não é possivel usar habilitar notificação nesse dispositivo!", Toast.LENGTH_LONG).show();
                    }
                });
            }
        } else {
            ret = true;
        }
        return ret;
    } //checkPlayServices

    /**
     * Trata o erro nos serviços do google play na UI thread.
     * @param status código do erro ao inicializar
     */
    private void showErrorDialog(final int status) {
        // This is called from doInBackground, off the main thread, so the dialog is posted to the
        // UI thread. When it closes, the activity receives REQUEST_CODE_RECOVER_PLAY_SERVICES.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GooglePlayServicesUtil.getErrorDialog(status, getActivity(), REQUEST_CODE_RECOVER_PLAY_SERVICES).show();
            }
        });
    } //showErrorDialog


    /**
     *
     * Salva o token do push para uso futuro.
     *
     * @param token Token do Push que será utilizado.
     */
    private static void setRegistrationToken(String token) {
        // Reads and writes share one static lock, so token accesses from different task instances
        // do not interleave.
        synchronized(mPreferencesLock) {
            Pref.setString(UolApplication.getInstance().getApplicationContext(), SHARED_PREFERENCES_TOKEN_KEY, token);
        }
    } //setRegistrationToken

    /**
     *
     * Retorna o token de push utilizado.
     *
     * @return Token de push utilizado.
     */
    public static String getRegistrationToken() {
        synchronized(mPreferencesLock) {
            // Null, through the default, when no token has been stored.
            return Pref.getString(UolApplication.getInstance().getApplicationContext(), SHARED_PREFERENCES_TOKEN_KEY, null);
        }
    } //getRegistrationToken
}
