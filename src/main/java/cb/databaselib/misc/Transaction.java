package cb.databaselib.misc;

import cb.databaselib.Database;
import cb.databaselib.exception.OperationException;

/**
 * Representation of a database transaction.
 */
public interface Transaction {

    /**
     * Performs queries inside of the transaction.
     */
    void performQueries(Database database) throws OperationException;
}
