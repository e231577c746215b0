package br.com.obnelia.tools.webview.controller;

/**
 * Answer of a question or change on the saved state of the browser's item.
 */
public interface SavedItemQueryResponseInterface {

    void response(boolean result);
}
