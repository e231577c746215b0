package br.com.obnelia.tools.base.view.exception;

/**
 * Erro de montagem de tela: um layout, tipo de item ou diálogo que o código da view não sabe
 * tratar. It is unchecked because it marks a programming error, found the first time the screen
 * is built.
 */
public class ViewRuntimeException extends RuntimeException {

    /**
     * @param message descrição do erro.
     */
    public ViewRuntimeException(final String message) {
        super(message);
    }
}
