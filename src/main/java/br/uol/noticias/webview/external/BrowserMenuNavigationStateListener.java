/*
 * Callbacks told whether going back, going forward, or either, is currently possible.
 */
package br.uol.noticias.webview.external;

public interface BrowserMenuNavigationStateListener {
    public void checkIfCanGoForward(final boolean canGoForward);

    public void checkIfCanGoBack(final boolean canGoBack);

    public void checkIfCanGoBackOrForward(final boolean canGoBackOrForward);
}
