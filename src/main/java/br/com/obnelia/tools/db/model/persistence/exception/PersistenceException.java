package br.com.obnelia.tools.db.model.persistence.exception;

/**
 * Checked exception of the persistence layer. A DAO wraps the database error in it, and the
 * business object above wraps it in turn in a BusinessException.
 */
public class PersistenceException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param detailMessage Description of the failed operation.
     * @param throwable     Database error that caused it.
     */
    public PersistenceException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
