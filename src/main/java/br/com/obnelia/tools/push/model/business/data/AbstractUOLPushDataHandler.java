package br.com.obnelia.tools.push.model.business.data;

import android.util.Log;

import androidx.annotation.NonNull;

import br.com.obnelia.tools.push.model.bean.PushData;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;

/**
 * Lê o push de uma mensagem do FCM. The message's data (text keys and values) becomes one JSON
 * object, which the app reads into its own {@link PushData}. The messaging service creates one per
 * message by reflection, so subclasses need a constructor without parameters.
 */
public abstract class AbstractUOLPushDataHandler {

    public static final String LOG_TAG = AbstractUOLPushDataHandler.class.getSimpleName();

    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * Lê o push do app.
     *
     * @param json os dados da mensagem como um objeto JSON, ou null se a mensagem não tinha dados.
     * @return o push, ou null para descartar a mensagem (sem notificação).
     */
    public abstract PushData handleAppPushData(String json);

    /**
     * The PushData the app read gets the message's id, sent time and data as they came.
     *
     * @return o push, ou null se a mensagem foi descartada.
     */
    @SuppressWarnings("unchecked")
    public PushData handlePushExtras(@NonNull final RemoteMessage message) {
        final HashMap<String, String> data = new HashMap<>(message.getData());

        String json = null;
        if (!data.isEmpty()) {
            try {
                json = MAPPER.writeValueAsString(data);
            } catch (final JsonProcessingException e) {
                Log.e(LOG_TAG, "Falha ao montar o JSON dos dados do push", e);
            }
        }

        final PushData pushData = handleAppPushData(json);
        if (pushData != null) {
            pushData.setMessageId(message.getMessageId());
            pushData.setSentTime(message.getSentTime());
            pushData.setExtras(data);
        }
        return pushData;
    }
}
