package br.com.obnelia.tools.webview.controller;

/**
 * Saves the item the browser shows to read later, removes it, and tells whether it is saved.
 */
public interface SaveRemoveItemControllerInterface {

    void isItemSaved(SavedItemQueryResponseInterface responseInterface);

    void saveReadLater(SavedItemQueryResponseInterface responseInterface);

    void removeReadLater(SavedItemQueryResponseInterface responseInterface);
}
