/*
 * Counting query contract: optional where filtering, then execute returns an int; executeSafely
 * declares no checked exception.
 */
package cb.databaselib.misc;

import cb.databaselib.Count;
import cb.databaselib.Expression;
import cb.databaselib.exception.OperationException;

public interface ICount {

    int execute() throws OperationException;

    int executeSafely();

    Count where(Expression expression);

    ColumnCondition<Count> where(String columnName);
}
