package br.com.obnelia.tools.tailtarget;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import br.com.obnelia.tools.communication.UOLComm;
import br.com.obnelia.tools.communication.request.RequestMethod;
import br.com.obnelia.tools.communication.request.UOLBodyRequest;
import br.com.obnelia.tools.communication.request.UOLCommRequest;
import br.com.obnelia.tools.communication.request.exception.UOLCommRequestException;
import br.com.obnelia.tools.communication.request.interf.UOLCommRequestListener;
import br.com.obnelia.tools.config.UOLConfigManager;
import br.com.obnelia.tools.tailtarget.model.bean.config.TailTargetConfigBean;
import br.com.obnelia.tools.tailtarget.model.persistence.BTPersistence;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.cookie.Cookie;

/**
 * Envia à Tail Target os dados do aplicativo (versão, pacote e o hash do e-mail do usuário logado),
 * no endereço "bt-url" da seção "tailtarget" do config. Um envio só acontece quando forçado, quando a
 * versão instalada mudou desde o último envio aceito, ou quando o intervalo dado ao init passou desde
 * ele.
 */
public final class UOLBTManager {

    private static final String LOG_TAG = UOLBTManager.class.getSimpleName();
    private static final long ONE_MINUTE_IN_MS = 60 * 1000L;
    private static final String CONTENT_TYPE = "application/json";

    static UOLBTManager sInstance;

    private final ObjectMapper mMapper = new ObjectMapper();
    private BTPersistence mPersistence;
    private Context mContext;
    private long mIntervalInMs;

    private UOLBTManager() {
    }

    public static synchronized UOLBTManager getInstance() {
        if (sInstance == null) {
            sInstance = new UOLBTManager();
        }
        return sInstance;
    }

    /**
     * @param context         Contexto.
     * @param intervalMinutes Minutos entre dois envios não forçados da mesma versão.
     */
    public synchronized void init(final Context context, final int intervalMinutes) {
        mContext = context.getApplicationContext();
        mPersistence = new BTPersistence(mContext);
        mIntervalInMs = intervalMinutes * ONE_MINUTE_IN_MS;
    }

    /**
     * Envia os dados, se for a hora (ver a classe).
     *
     * @param appVersion  Versão do aplicativo.
     * @param packageName Pacote do aplicativo.
     * @param email       E-mail do usuário logado, ou null.
     * @param force       Envia mesmo antes do intervalo (por exemplo num login).
     */
    public synchronized void sendData(final String appVersion, final String packageName, final String email,
                                      final boolean force) {
        if (mContext == null) {
            Log.e(LOG_TAG, "UOLBTManager não inicializado.");
            return;
        }
        final TailTargetConfigBean config = UOLConfigManager.getInstance().getBean(TailTargetConfigBean.class);
        if (config == null || !config.isBtEnabled() || StringUtils.isBlank(config.getBtUrl())) {
            return;
        }

        final int versionCode = getVersionCode(packageName);
        final long now = System.currentTimeMillis();
        if (!force && versionCode == mPersistence.getVersion() && now - mPersistence.getDate() < mIntervalInMs) {
            return;
        }

        final Map<String, String> data = new LinkedHashMap<>();
        data.put("platform", "android");
        data.put("app-version", appVersion);
        data.put("package", packageName);
        if (StringUtils.isNotBlank(email)) {
            data.put("email-hash", sha256(email.trim().toLowerCase(Locale.ROOT)));
        }
        final UOLBodyRequest body = new UOLBodyRequest();
        try {
            body.setValue(mMapper.writeValueAsString(data));
        } catch (final JsonProcessingException e) {
            Log.e(LOG_TAG, "Dados não serializáveis.", e);
            return;
        }
        body.setContentTypeBody(CONTENT_TYPE);
        final UOLCommRequest request = new UOLCommRequest(RequestMethod.POST, config.getBtUrl(), null);
        request.setBodyRequest(body);
        UOLComm.getInstance().makeObjectRequest(request, new SendListener(now, versionCode), true);
    }

    private int getVersionCode(final String packageName) {
        try {
            return mContext.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (final PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private static String sha256(final String text) {
        try {
            final byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            final StringBuilder hex = new StringBuilder();
            for (final byte b : hash) {
                hex.append(String.format(Locale.ROOT, "%02x", b));
            }
            return hex.toString();
        } catch (final NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Guarda a data e a versão do envio quando o servidor o aceita.
     */
    private final class SendListener implements UOLCommRequestListener<Void> {

        private final long mDate;
        private final int mVersionCode;

        SendListener(final long date, final int versionCode) {
            mDate = date;
            mVersionCode = versionCode;
        }

        @Override
        public Void doBackgroundProcessing(final int statusCode, final String response, final List<Cookie> responseCookies,
                                           final Map<String, String> responseHeaders, final String currentCache) {
            return null;
        }

        @Override
        public String getCacheData() {
            return null;
        }

        @Override
        public void onSuccess(final Void response, final List<Cookie> responseCookies, final Map<String, String> responseHeaders) {
            synchronized (UOLBTManager.this) {
                mPersistence.setDate(mDate);
                mPersistence.setVersion(mVersionCode);
            }
        }

        @Override
        public void onError(final int statusCode, final UOLCommRequestException exception) {
            Log.e(LOG_TAG, "Falha ao enviar os dados à Tail Target: " + statusCode, exception);
        }

        @Override
        public void onTimeout() {
            Log.e(LOG_TAG, "Timeout ao enviar os dados à Tail Target.");
        }
    }
}
