package br.com.obnelia.tools.base.model.bean;

/**
 * Tipos de mensagem que um manager envia sobre o carregamento dos seus dados.
 */
public enum DefaultManagerMessageType {
    /**
     * O carregamento começou.
     */
    LOADING_STARTED,
    /**
     * O carregamento terminou e os dados do manager foram atualizados.
     */
    LOADING_FINISHED,
    /**
     * O carregamento falhou (erro ou timeout).
     */
    LOADING_ERROR
}
