package br.com.obnelia.tools.push.model.bean;

import java.io.Serializable;

/**
 * Dados de um push recebido. Apps extend it with the fields of their own payload (the data handler
 * parses the message into the subclass); the fields here are those every message has. It travels
 * as a Serializable extra in the notification's intents, so subclasses must be Serializable too.
 *
 * @param <T> tipo dos extras do push como chegaram (para o FCM, o mapa de dados da mensagem).
 */
public class PushData<T extends Serializable> implements Serializable {

    private static final long serialVersionUID = 1L;

    public String mMessageId;

    public long mSentTime;

    public T mExtras;

    /**
     * Id da mensagem no FCM, ou null se a mensagem não tinha um.
     */
    public String getMessageId() {
        return mMessageId;
    }

    public void setMessageId(final String messageId) {
        mMessageId = messageId;
    }

    /**
     * Quando o push foi enviado, em milissegundos desde a época; 0 se não se sabe.
     */
    public long getSentTime() {
        return mSentTime;
    }

    public void setSentTime(final long sentTime) {
        mSentTime = sentTime;
    }

    public T getExtras() {
        return mExtras;
    }

    public void setExtras(final T extras) {
        mExtras = extras;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{messageId=" + mMessageId + ", extras=" + mExtras + "}";
    }
}
