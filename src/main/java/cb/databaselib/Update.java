package cb.databaselib;

import android.text.TextUtils;

import cb.databaselib.Expression.Operator;
import cb.databaselib.base.OnConflictStrategy;
import cb.databaselib.exception.OperationException;
import cb.databaselib.log.DatabaseLog;
import cb.databaselib.misc.ColumnCondition;
import cb.databaselib.misc.IUpdate;

import java.util.ArrayList;
import java.util.List;

/**
 * Changes columns of the rows of a table that match all its conditions (all rows without one).
 * Values are written as the columns' serializers store them, bound as parameters.
 */
public class Update implements IUpdate {
    private final Table table;
    private final List<String> assignments = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();
    private Expression where;

    Update(Table table) {
        this.table = table;
    }

    /**
     * Adds the value to the column's current value.
     */
    @Override
    public IUpdate addValue(String columnName, Number value) {
        assignments.add(columnName + " = " + columnName + " + ?");
        values.add(value);
        return this;
    }

    @Override
    public int execute() throws OperationException {
        return execute(OnConflictStrategy.NONE);
    }

    /**
     * @return the number of rows changed
     */
    @Override
    public int execute(OnConflictStrategy onConflictStrategy) throws OperationException {
        String sql = "UPDATE" + onConflictStrategy.toSql() + " " + table.getTableName()
                + " SET " + TextUtils.join(", ", assignments);
        List<Object> args = new ArrayList<>(values);
        if (where != null) {
            sql += " WHERE " + where.getSql();
            args.addAll(where.getArgs());
        }
        return table.getDataAdapter().executeUpdateDelete(sql, args);
    }

    /**
     * On failure the error is logged and 0 is returned.
     */
    @Override
    public int executeSafely() {
        return executeSafely(OnConflictStrategy.NONE);
    }

    @Override
    public int executeSafely(OnConflictStrategy onConflictStrategy) {
        try {
            return execute(onConflictStrategy);
        } catch (OperationException e) {
            DatabaseLog.logException(e);
            return 0;
        }
    }

    /**
     * Sets the column to an SQL entity, such as another column.
     */
    @Override
    public IUpdate setEntity(String columnName, String entityName) {
        assignments.add(columnName + " = " + entityName);
        return this;
    }

    @Override
    public IUpdate setValue(String columnName, Object value) {
        assignments.add(columnName + " = ?");
        values.add(table.toDatabaseValue(columnName, value));
        return this;
    }

    @Override
    public Update where(Expression expression) {
        where = Expression.add(where, Operator.AND, expression);
        return this;
    }

    @Override
    public ColumnCondition<Update> where(String columnName) {
        return new ColumnExpressionBuilder<Update>(table, columnName) {
            @Override
            Update complete(Expression condition) {
                return where(condition);
            }
        };
    }
}
