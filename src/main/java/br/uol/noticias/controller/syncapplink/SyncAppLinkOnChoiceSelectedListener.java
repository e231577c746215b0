package br.uol.noticias.controller.syncapplink;

/**
 * Interceptador para quando uma escolha é feita através da lista
 */
public interface SyncAppLinkOnChoiceSelectedListener {

    /**
     * When an item is selected through the list choice.
     */
    void onChoiceSelected();
}
