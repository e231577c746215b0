package br.com.obnelia.tools.webview.controller;

/**
 * The actions of the external browser's menu.
 */
public interface BrowserMenuActionsListener {

    boolean canGoBack();

    boolean canGoForward();

    void onBackButtonPressed();

    void onForwardButtonPressed();

    void onCopyButtonPressed();
}
