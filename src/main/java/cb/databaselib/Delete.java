/*
 * Collects AND-ed conditions and, once a limit or order is set, builds a rowid select that the
 * DELETE targets instead of the plain condition. The rowIds params are given the current where on
 * every where call, so both paths see the same conditions. execute assembles DELETE FROM table
 * with an optional WHERE and hands the SQL and args to the data adapter.
 */
package cb.databaselib;

import cb.databaselib.Expression.Operator;
import cb.databaselib.base.Order;
import cb.databaselib.base.QueryParams;
import cb.databaselib.exception.OperationException;
import cb.databaselib.log.DatabaseLog;
import cb.databaselib.misc.ColumnCondition;
import cb.databaselib.misc.IDelete;
import cb.databaselib.misc.IModel;

import java.util.Collections;
import java.util.List;

/**
 * Deletes the rows of a table that match all its conditions (all rows without one). With a limit
 * or an order, the rows are picked by a select of their rowids.
 */
public class Delete<T extends IModel> implements IDelete<T> {
    private final Table table;
    private final QueryParams rowIds;
    private Expression where;
    /**
     * Set by limit or orderBy. When set, execute deletes by rowid through the rowIds select
     * instead of by the plain where.
     */
    private boolean limited;

    Delete(Table table) {
        this.table = table;
        this.rowIds = new QueryParams(table.getSource(), "rowid");
    }

    /**
     * @return the number of rows deleted
     */
    @Override
    public int execute() throws OperationException {
        Expression condition = where;
        if (limited) {
            // The rowid select already carries the where, order and limit, so this condition
            // replaces where rather than joining it: rowid IN (rowid select).
            Expression query = rowIds.toRawSqlQuery();
            condition = new Expression(table, "rowid IN (" + query.getSql() + ")", query.getArgs());
        }
        String sql = "DELETE FROM " + table.getTableName();
        // Without any condition no WHERE clause is written, so every row is deleted and no args
        // are bound.
        List<String> args = Collections.emptyList();
        if (condition != null) {
            sql += " WHERE " + condition.getSql();
            args = condition.getArgs();
        }
        return table.getDataAdapter().executeUpdateDelete(sql, args);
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
    public IDelete<T> limit(int maxRows) {
        rowIds.limit(maxRows);
        limited = true;
        return this;
    }

    @Override
    public IDelete<T> orderBy(String columnName) {
        return orderBy(columnName, Order.ASC);
    }

    @Override
    public IDelete<T> orderBy(String columnName, Order order) {
        rowIds.orderBy(columnName, order);
        limited = true;
        return this;
    }

    @Override
    public Delete<T> where(Expression expression) {
        where = Expression.add(where, Operator.AND, expression);
        // Kept in step on each call so the rowid select has all conditions, whether limit or
        // orderBy was called before or after this.
        rowIds.where(where);
        return this;
    }

    @Override
    public ColumnCondition<Delete<T>> where(String columnName) {
        return new ColumnExpressionBuilder<Delete<T>>(table, columnName) {
            @Override
            Delete<T> complete(Expression condition) {
                return where(condition);
            }
        };
    }
}
