package br.com.obnelia.tools.parser.exception;

/**
 * Erro ao validar um JSON: o JSON ou o schema não puderam ser lidos, o schema é inválido, ou o
 * conteúdo validado não serve ao chamador (por exemplo, um perfil nulo).
 */
public class UOLValidationException extends UOLParseException {

    private static final long serialVersionUID = 1L;

    /**
     * @param detailMessage Descrição do erro.
     */
    public UOLValidationException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * @param detailMessage Descrição do erro.
     * @param throwable     Erro que o causou.
     */
    public UOLValidationException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
