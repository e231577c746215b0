/*
 * Declares how an activity lets fragments register for back-key handling.
 */
package br.uol.noticias.webview.external;

public interface BackHandlerInterface {
    public void addBackHandledFragment(BrowserBaseFragment browserBaseFragment);

    public void removeBackHandledFragment(BrowserBaseFragment browserBaseFragment);
}
