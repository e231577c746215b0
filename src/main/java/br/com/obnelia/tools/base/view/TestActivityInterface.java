package br.com.obnelia.tools.base.view;

/**
 * Marca uma activity de teste: the application does not open the splash screen in front of it.
 */
public interface TestActivityInterface {
}
