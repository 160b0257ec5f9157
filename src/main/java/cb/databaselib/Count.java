/*
 * Counts matching rows by running a COUNT(*) query over the table's source with the conditions
 * collected by where. Each where call, whether direct or through a column builder, replaces the
 * stored expression with the AND-combined one and returns this Count for chaining.
 */
package cb.databaselib;

import android.database.Cursor;

import cb.databaselib.Expression.Operator;
import cb.databaselib.base.QueryParams;
import cb.databaselib.exception.OperationException;
import cb.databaselib.log.DatabaseLog;
import cb.databaselib.misc.ColumnCondition;
import cb.databaselib.misc.ICount;

/**
 * Counts the rows of a table that match all its conditions.
 */
public class Count implements ICount {
    private final Table table;
    private Expression where;

    Count(Table table) {
        this.table = table;
    }

    @Override
    public int execute() throws OperationException {
        QueryParams params = new QueryParams(table.getSource(), "COUNT(*)").where(where);
        Cursor cursor = table.getDataAdapter().performQuery(params);
        try {
            // An ungrouped COUNT(*) yields one row, so its first column holds the count. The
            // finally block closes the cursor even when reading fails.
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            cursor.close();
        }
    }

    /**
     * On failure the error is logged and 0 is returned.
     */
    @Override
    public int executeSafely() {
        try {
            return execute();
        } catch (OperationException e) {
            DatabaseLog.logException(e);
            return 0;
        }
    }

    @Override
    public Count where(Expression expression) {
        where = Expression.add(where, Operator.AND, expression);
        return this;
    }

    @Override
    public ColumnCondition<Count> where(String columnName) {
        return new ColumnExpressionBuilder<Count>(table, columnName) {
            @Override
            Count complete(Expression condition) {
                return where(condition);
            }
        };
    }
}
