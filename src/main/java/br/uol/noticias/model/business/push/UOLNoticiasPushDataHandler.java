/*
 * Turns the JSON of an app push into a PushDataBean. While the app is in the background, it first
 * starts the config, request and Miner services. Parsing validates the payload under the
 * "push.data.applier" applier after UOLSchemaApplier is initialized. The result is null when the
 * JSON is null or parsing fails, and each case is logged.
 */
package br.uol.noticias.model.business.push;

import android.util.Log;

import br.com.obnelia.tools.base.UOLApplication;
import br.com.obnelia.tools.config.UOLConfigManager;
import br.com.obnelia.tools.log.model.business.UOLLog;
import br.com.obnelia.tools.miner.MinerManager;
import br.com.obnelia.tools.parser.JacksonParser;
import br.com.obnelia.tools.parser.exception.UOLParseException;
import br.com.obnelia.tools.push.model.bean.PushData;
import br.com.obnelia.tools.push.model.business.data.AbstractUOLPushDataHandler;
import br.com.obnelia.tools.request.UOLRequestSingleton;
import br.com.obnelia.tools.schemaapplier.UOLSchemaApplier;
import br.uol.noticias.model.bean.push.PushDataBean;

public class UOLNoticiasPushDataHandler extends AbstractUOLPushDataHandler {

    public static final String LOG_TAG = UOLNoticiasPushDataHandler.class.getSimpleName();
    /**
     * Applier key passed to JacksonParser to validate push payloads.
     */
    public static final String PUSH_DATA_APPLIER = "push.data.applier";

    @Override
    public PushData handleAppPushData(String json) {
        PushDataBean pushData = null;

        // In the foreground these service initializations are skipped.
        if (UOLApplication.getInstance().isAppInBackground()) {
            this.initialize();
        }

        try {
            if (json != null) {
                // The schema applier is initialized for each non-null payload, before the parse
                // that uses it.
                UOLSchemaApplier.getInstance().initialize(UOLApplication.getInstance().getApplicationContext());
                pushData = JacksonParser.parseAndValidateJson(json, PUSH_DATA_APPLIER, PushDataBean.class);
            } else {
                UOLLog.e(LOG_TAG, "PushData null!!");
            }
        } catch (UOLParseException e) {
            // Parse errors are logged and swallowed, so the caller gets null.
            Log.e(LOG_TAG, "Erro ao fazer o parsing do push", e);
        }

        return pushData;
    }

    /**
     * The order matters: UOLConfig is created, then its cached config is loaded, and only after
     * that are requests and Miner started.
     */
    private void initialize() {
        // inicializando o UOLConfig
        UOLConfigManager.getInstance().initUOLConfig(UOLApplication.getInstance().getApplicationContext(), null);
        UOLConfigManager.getInstance().loadCachedConfig();
        // inicializando as requisições e o Miner
        UOLRequestSingleton.getInstance().initialize(UOLApplication.getInstance());
        MinerManager.init("Notícias");
    }
}
