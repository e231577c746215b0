package br.com.obnelia.tools.comscore;

import android.content.Context;
import android.util.Log;

import br.com.obnelia.tools.comscore.bean.ComscoreBean;
import br.com.obnelia.tools.config.UOLConfigManager;
import br.com.obnelia.tools.config.model.bean.config.ServicesConfigBean;

import com.comscore.Analytics;
import com.comscore.PublisherConfiguration;

import org.apache.commons.lang3.StringUtils;

/**
 * Gerenciador do Comscore: inicia a biblioteca do Comscore com a configuração da seção "comscore"
 * (c2 do cliente e nome da aplicação) e repassa a ela o ciclo de vida das telas. As medições vão
 * para o endereço do serviço "comscore" do config, quando houver.
 */
public final class Comscore {

    private static final String LOG_TAG = Comscore.class.getSimpleName();

    /**
     * Nome do serviço do config com o endereço para onde as medições vão.
     */
    public static final String ENDPOINT_SERVICE = "comscore";

    static Comscore sInstance;

    private boolean mStarted;

    private Comscore() {
    }

    public static synchronized Comscore getInstance() {
        if (sInstance == null) {
            sInstance = new Comscore();
        }
        return sInstance;
    }

    /**
     * Inicia o Comscore com a seção "comscore" do config carregado.
     *
     * @param key     Chave da aplicação. O Comscore 6 identifica o cliente só pelo c2, sem segredo
     *                de publisher, então a chave que o protegia não é mais usada.
     * @param context Contexto.
     */
    public void init(final int[] key, final Context context) {
        init(key, UOLConfigManager.getInstance().getBean(ComscoreBean.class), context);
    }

    /**
     * Inicia o Comscore com a configuração dada. O Comscore só pode ser iniciado uma vez por
     * processo: as chamadas seguintes não fazem nada.
     *
     * @param key     Chave da aplicação (ver {@link #init(int[], Context)}).
     * @param config  Configuração; null ou desligada deixa o Comscore parado.
     * @param context Contexto.
     */
    public synchronized void init(final int[] key, final ComscoreBean config, final Context context) {
        if (mStarted) {
            return;
        }
        if (config == null || !config.isValid() || !Boolean.TRUE.equals(config.getEnabled())) {
            Log.i(LOG_TAG, "Comscore desligado.");
            return;
        }

        Analytics.getConfiguration().addClient(new PublisherConfiguration.Builder()
                .publisherId(config.getCustomerC2())
                .build());
        Analytics.getConfiguration().setApplicationName(config.getAppName());
        final ServicesConfigBean services = UOLConfigManager.getInstance().getBean(ServicesConfigBean.class);
        final String endpoint = services != null ? services.getService(ENDPOINT_SERVICE) : null;
        if (StringUtils.isNotBlank(endpoint)) {
            Analytics.getConfiguration().setLiveEndpointUrl(endpoint);
            Analytics.getConfiguration().setOfflineFlushEndpointUrl(endpoint);
        }
        Analytics.start(context.getApplicationContext());
        mStarted = true;
    }

    /**
     * Uma tela da aplicação foi para o primeiro plano.
     */
    public void onEnterForeground() {
        if (mStarted) {
            Analytics.notifyEnterForeground();
        }
    }

    /**
     * A tela saiu do primeiro plano.
     */
    public void onExitForeground() {
        if (mStarted) {
            Analytics.notifyExitForeground();
        }
    }

    /**
     * Começou uma experiência do usuário que continua fora do primeiro plano (áudio, vídeo).
     */
    public void onUxActive() {
        if (mStarted) {
            Analytics.notifyUxActive();
        }
    }

    /**
     * Terminou a experiência de {@link #onUxActive()}.
     */
    public void onUxInactive() {
        if (mStarted) {
            Analytics.notifyUxInactive();
        }
    }
}
