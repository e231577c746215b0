/*
 * Callbacks for back and forward commands from a browser menu.
 */
package br.uol.noticias.webview.external;

public interface BrowserMenuNavigationActionListener {
    public void onBack();

    public void onForward();
}
