/*
 * Fluent update contract: columns get values via setValue, addValue or setEntity, where narrows
 * rows and returns Update, and execute returns an int, optionally taking an OnConflictStrategy;
 * executeSafely variants declare no checked exception.
 */
package cb.databaselib.misc;

import cb.databaselib.Expression;
import cb.databaselib.Update;
import cb.databaselib.base.OnConflictStrategy;
import cb.databaselib.exception.OperationException;

public interface IUpdate {

    IUpdate addValue(String columnName, Number value);

    int execute() throws OperationException;

    int execute(OnConflictStrategy onConflictStrategy) throws OperationException;

    int executeSafely();

    int executeSafely(OnConflictStrategy onConflictStrategy);

    IUpdate setEntity(String columnName, String entityName);

    IUpdate setValue(String columnName, Object value);

    Update where(Expression expression);

    ColumnCondition<Update> where(String columnName);
}
