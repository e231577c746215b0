package br.com.obnelia.tools.base.business.exception;

/**
 * Checked exception of the business layer. A business object wraps the error of a lower layer
 * (persistence, parsing) in it, so its callers handle one exception type and can still reach the
 * original through getCause().
 */
public class BusinessException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param detailMessage Description of the failed operation.
     * @param throwable     Error that caused it.
     */
    public BusinessException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
