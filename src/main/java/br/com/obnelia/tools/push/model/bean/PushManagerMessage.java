package br.com.obnelia.tools.push.model.bean;

import br.com.obnelia.tools.base.model.bean.AbstractManagerMessage;

/**
 * Mensagem do PushManager aos seus ouvintes: como terminaram a inicialização, o registro e o
 * cancelamento do registro do dispositivo.
 */
public class PushManagerMessage extends AbstractManagerMessage<PushManagerMessage.MessageType> {

    public enum MessageType {
        /**
         * O PushManager está pronto (e, com o push desabilitado no config, o registro anterior foi
         * cancelado).
         */
        PUSH_MANAGER_INITIALIZED,
        /**
         * O token do FCM não pôde ser obtido.
         */
        FCM_REGISTRATION_FAILED,
        /**
         * O serviço de push não aceitou o registro do token e das tags.
         */
        TAGS_REGISTRATION_FAILED,
        /**
         * O token e as tags estão registrados no serviço de push.
         */
        PUSH_REGISTRATION_FINISHED,
        /**
         * O token não pôde ser apagado do FCM.
         */
        FCM_DEREGISTRATION_FAILED,
        /**
         * O serviço de push não aceitou o cancelamento do registro.
         */
        TAGS_DEREGISTRATION_FAILED
    }

    public PushManagerMessage(final MessageType messageType) {
        super(messageType);
    }
}
