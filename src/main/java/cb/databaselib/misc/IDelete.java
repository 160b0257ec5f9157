package cb.databaselib.misc;

import cb.databaselib.Delete;
import cb.databaselib.Expression;
import cb.databaselib.base.Order;
import cb.databaselib.exception.OperationException;

/**
 * Delete force the database to delete the rows matching the WHERE clause. You can only delete data from one table.
 * <p/>
 * Specify the table name after 'DELETE FROM' and optionally specify where clause. The where clause can be any expression which may constitute an
 * SQLite expression term. Only those rows that satisfy the expression are deleted.
 * <p/>
 * The optional where clause is either the keyword WHERE followed by an expression or omitted if all rows are to be deleted from the table.
 * <p/>
 * Trigger programs are executed as part of the deletion. If the WHERE clause is omitted, the trigger program is executed once for each row
 * deleted (just as it is when the optimizer cannot make use of indices). If there is a WHERE clause in a deletion, the trigger program is
 * executed a number of times that is equal to the number of rows that get deleted.
 */
public interface IDelete<T extends IModel> {

    int execute() throws OperationException;

    int executeSafely();

    /**
     * Caps how many rows are removed; with orderBy it decides which matching rows go first.
     */
    IDelete<T> limit(int maxRows);

    IDelete<T> orderBy(String columnName);

    IDelete<T> orderBy(String columnName, Order order);

    Delete<T> where(Expression expression);

    /**
     * Starts a condition on one column; the ColumnCondition hands back the Delete so the chain can
     * continue.
     */
    ColumnCondition<Delete<T>> where(String columnName);
}
