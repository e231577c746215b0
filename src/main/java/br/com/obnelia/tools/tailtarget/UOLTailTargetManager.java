package br.com.obnelia.tools.tailtarget;

import android.content.Context;
import android.util.Log;

import br.com.obnelia.tools.config.UOLConfigManager;
import br.com.obnelia.tools.tailtarget.model.bean.config.TailTargetConfigBean;

import digital.tail.sdk.tail_mobile_sdk.TailDMP;
import digital.tail.sdk.tail_mobile_sdk.exception.TailDMPException;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * Gerenciador do SDK da Tail (TailDMP): inicia o SDK quando a seção "tailtarget" do config o liga e
 * repassa a ele o e-mail do usuário e os envios de dados. Sem o SDK iniciado, as chamadas não fazem
 * nada.
 */
public final class UOLTailTargetManager {

    private static final String LOG_TAG = UOLTailTargetManager.class.getSimpleName();

    static UOLTailTargetManager sInstance;

    private boolean mInitialized;

    private UOLTailTargetManager() {
    }

    public static synchronized UOLTailTargetManager getInstance() {
        if (sInstance == null) {
            sInstance = new UOLTailTargetManager();
        }
        return sInstance;
    }

    /**
     * Inicia o SDK da Tail, uma vez por processo, se o config o liga.
     */
    public synchronized void init(final Context context) {
        final TailTargetConfigBean config = UOLConfigManager.getInstance().getBean(TailTargetConfigBean.class);
        if (mInitialized || config == null || !config.isEnabled()) {
            return;
        }
        try {
            TailDMP.initialize(context.getApplicationContext());
            mInitialized = true;
        } catch (final TailDMPException e) {
            Log.e(LOG_TAG, "Falha ao iniciar o SDK da Tail.", e);
        }
    }

    /**
     * Dá ao SDK o e-mail do usuário, de que ele gera o hash que identifica o usuário. O SDK só aceita
     * e-mails em minúsculas.
     */
    public void configureEmail(final String email) {
        if (mInitialized && StringUtils.isNotBlank(email)) {
            try {
                TailDMP.getInstance().generateUserHashFromEmail(email.trim().toLowerCase(Locale.ROOT));
            } catch (final TailDMPException e) {
                Log.e(LOG_TAG, "SDK da Tail indisponível.", e);
            }
        }
    }

    /**
     * Pede ao SDK que envie os dados coletados.
     *
     * @param tag Tag do envio ("" para nenhuma).
     */
    public void sendData(final String tag) {
        if (mInitialized) {
            try {
                TailDMP.getInstance().sendData(tag);
            } catch (final TailDMPException e) {
                Log.e(LOG_TAG, "SDK da Tail indisponível.", e);
            }
        }
    }
}
