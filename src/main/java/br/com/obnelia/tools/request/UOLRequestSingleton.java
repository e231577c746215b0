package br.com.obnelia.tools.request;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.obnelia.tools.communication.UOLComm;
import br.com.obnelia.tools.config.UOLConfigManager;
import br.com.obnelia.tools.request.model.bean.config.RequestSetupConfigBean;
import br.com.obnelia.tools.schemaapplier.UOLSchemaApplier;

/**
 * Estado das requisições do app: prepara o UOLComm e o UOLSchemaApplier antes de qualquer
 * requisição (na inicialização e nos caminhos do push), guarda a chave e o id do app com que o
 * AuthHeaderApplier assina o seu token e dá o bloco "request-setup" do config. Gerenciado através
 * do padrão singleton.
 */
public final class UOLRequestSingleton {

    static UOLRequestSingleton sInstance;

    private int[] mJwtKey;
    private String mAppId;

    private UOLRequestSingleton() {
    }

    /**
     * Obtém a instância do singleton.
     * @return A instância do singleton.
     */
    @NonNull
    public static synchronized UOLRequestSingleton getInstance() {
        if (sInstance == null) {
            sInstance = new UOLRequestSingleton();
        }
        return sInstance;
    }

    /**
     * Inicializa o UOLComm e o UOLSchemaApplier. Pode ser chamado mais de uma vez.
     * @param application A instância da aplicação.
     */
    public void initialize(@NonNull final Application application) {
        UOLComm.getInstance().initialize(application);
        UOLSchemaApplier.getInstance().initialize(application);
    }

    /**
     * Define a chave do token de autenticação e o id do app que ele leva.
     * @param jwtKey A chave, um byte por posição; null para nenhuma.
     * @param appId  O id do app.
     */
    public synchronized void setJwtConfig(@Nullable final int[] jwtKey, @Nullable final String appId) {
        mJwtKey = jwtKey != null ? jwtKey.clone() : null;
        mAppId = appId;
    }

    /**
     * @return A chave do token de autenticação, ou null se não foi definida.
     */
    @Nullable
    public synchronized int[] getJwtKey() {
        return mJwtKey != null ? mJwtKey.clone() : null;
    }

    /**
     * @return O id do app, ou null se não foi definido.
     */
    @Nullable
    public synchronized String getAppId() {
        return mAppId;
    }

    /**
     * @return O bloco "request-setup" do config, ou null enquanto nenhum config o trouxe.
     */
    public RequestSetupConfigBean getRequestSetupConfigBean() {
        return UOLConfigManager.getInstance().getBean(RequestSetupConfigBean.class);
    }
}
