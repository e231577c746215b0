package br.com.obnelia.tools.communication.request.exception;

/**
 * Erro de uma requisição feita pelo UOLComm, entregue ao listener em onError: o erro do Volley
 * (a causa) ou um motivo descrito pelo chamador, como uma URL não configurada. É um
 * UOLRequestException, de modo que os listeners antigos o recebem como tal.
 */
public class UOLCommRequestException extends UOLRequestException {

    private static final long serialVersionUID = 1L;

    /**
     * @param detailMessage Motivo do erro.
     */
    public UOLCommRequestException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * @param throwable Erro da requisição, em geral um VolleyError.
     */
    public UOLCommRequestException(Throwable throwable) {
        super(throwable);
    }

}
