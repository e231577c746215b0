package br.com.obnelia.tools.nfvb.model.bean.readlater;

/**
 * Como terminaram a carga e a remoção dos itens salvos para ler depois.
 */
public enum ReadLaterManagerMessageType {
    LOADING_STARTED,
    LOADING_FINISHED,
    LOADING_ERROR,
    DELETE_STARTED,
    DELETE_FINISHED,
    DELETE_ERROR
}
