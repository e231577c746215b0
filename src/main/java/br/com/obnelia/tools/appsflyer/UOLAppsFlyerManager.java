package br.com.obnelia.tools.appsflyer;

import android.app.Application;
import android.util.Log;

import androidx.annotation.WorkerThread;

import br.com.obnelia.tools.appsflyer.model.bean.config.AppsFlyerConfigBean;
import br.com.obnelia.tools.config.UOLConfigManager;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.iid.FirebaseInstanceId;

import org.apache.commons.lang3.StringUtils;

/**
 * Gerenciador do AppsFlyer: inicia a biblioteca do AppsFlyer com a chave da seção "appsflyer" do
 * config, quando ligada, e registra o token de push do remetente dado para a medição de
 * desinstalações.
 */
public final class UOLAppsFlyerManager {

    private static final String LOG_TAG = UOLAppsFlyerManager.class.getSimpleName();
    private static final String FCM_SCOPE = "FCM";

    static UOLAppsFlyerManager sInstance;

    private boolean mStarted;

    private UOLAppsFlyerManager() {
    }

    public static synchronized UOLAppsFlyerManager getInstance() {
        if (sInstance == null) {
            sInstance = new UOLAppsFlyerManager();
        }
        return sInstance;
    }

    /**
     * Inicia o AppsFlyer, uma vez por processo. Busca o token de push: não pode rodar na thread
     * principal.
     *
     * @param application A aplicação.
     * @param senderId    Id do remetente (Firebase) cujo token o AppsFlyer usa para medir
     *                    desinstalações.
     */
    @WorkerThread
    public synchronized void initialize(final Application application, final String senderId) {
        final AppsFlyerConfigBean config = UOLConfigManager.getInstance().getBean(AppsFlyerConfigBean.class);
        if (mStarted || config == null || !config.isEnabled() || StringUtils.isBlank(config.getDevKey())) {
            return;
        }

        final AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();
        appsFlyer.init(config.getDevKey(), null, application);
        appsFlyer.start(application);
        mStarted = true;

        try {
            final String token = FirebaseInstanceId.getInstance().getToken(senderId, FCM_SCOPE);
            if (StringUtils.isNotBlank(token)) {
                appsFlyer.updateServerUninstallToken(application, token);
            }
        } catch (final Exception e) {
            Log.e(LOG_TAG, "Token de push para o AppsFlyer indisponível.", e);
        }
    }
}
