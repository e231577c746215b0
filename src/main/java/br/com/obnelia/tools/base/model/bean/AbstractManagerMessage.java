package br.com.obnelia.tools.base.model.bean;

/**
 * Mensagem que um manager envia aos seus ouvintes. Listeners subscribe to the concrete message
 * class, so each manager has its own subclass, and switch on {@link #getMessageType()}.
 *
 * @param <T> o enum dos tipos de mensagem, normalmente {@link DefaultManagerMessageType}.
 */
public abstract class AbstractManagerMessage<T extends Enum<T>> {

    public final T mMessageType;

    /**
     * @param messageType tipo da mensagem.
     */
    public AbstractManagerMessage(final T messageType) {
        mMessageType = messageType;
    }

    public T getMessageType() {
        return mMessageType;
    }
}
