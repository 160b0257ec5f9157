/*
 * A checked exception, so callers must catch or declare it.
 */
package cb.databaselib.exception;

/**
 * A database operation failed.
 */
public class OperationException extends Exception {

    public OperationException(String message) {
        super(message);
    }

    /**
     * DataAdapter passes the failing SQLException here, so it stays reachable through getCause().
     */
    public OperationException(String message, Throwable cause) {
        super(message, cause);
    }
}
