package br.com.obnelia.tools.parser.exception;

/**
 * Erro ao transformar um JSON em objeto: texto mal formado ou que não corresponde à classe
 * esperada. UOLValidationException, a falha de validação por schema, é um caso particular.
 */
public class UOLParseException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param detailMessage Descrição do erro.
     */
    public UOLParseException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * @param detailMessage Descrição do erro.
     * @param throwable     Erro que o causou.
     */
    public UOLParseException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
