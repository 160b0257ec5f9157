/*
 * Builds a select over one table's source and hands the finished query to the subclass's
 * doExecute, which turns rows into results. Conditions accumulate in one where expression that is
 * pushed into the shared QueryParams after each change; the other builder calls change those
 * params directly. execute and executeSingle run a copy of the params, so the select can be run
 * again unchanged. derivedTable wraps the current query as a FROM subquery.
 */
package cb.databaselib;

import cb.databaselib.Expression.Operator;
import cb.databaselib.base.DataAdapter;
import cb.databaselib.base.Order;
import cb.databaselib.base.QueryParams;
import cb.databaselib.exception.OperationException;
import cb.databaselib.log.DatabaseLog;
import cb.databaselib.misc.ColumnCondition;
import cb.databaselib.misc.IModel;
import cb.databaselib.misc.ISelect;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A select on one table, built up by chained calls and run by execute. Conditions added with
 * where and and are AND-ed; or ORs a condition with all before it.
 */
public abstract class Select<T> implements ISelect<T> {
    private final Table table;
    private final List<ColumnInfo> columns;
    private final QueryParams params;
    private Expression where;

    Select(Table table, List<ColumnInfo> allColumns) {
        this.table = table;
        // Passed on to derived tables as their columns; virtual columns are added only to params,
        // not to this list.
        this.columns = allColumns;
        this.params = new QueryParams(table.getSource());
        for (ColumnInfo column : allColumns) {
            params.addColumn(column.getName());
        }
    }

    /**
     * Selects every column of the table info and reads each row into a model through the table's
     * model serializer.
     */
    static <T extends IModel> Select<T> createModelSelect(ReadableTable<T> table) {
        return new SelectImpl<>(table,
                new SelectImpl.ModelCursorReader<>(table, table.getModelSerializer()),
                table.getTableInfo().getColumns());
    }

    protected DataAdapter getDataAdapter() {
        return table.getDataAdapter();
    }

    protected abstract List<T> doExecute(QueryParams params) throws OperationException;

    public ColumnCondition<Select<T>> and(String columnName) {
        return condition(columnName, Operator.AND);
    }

    /**
     * The new condition is OR-ed with everything before it. For example,
     * where(a).equalsTo(1).and(b).isNull().or(c).equalsTo(2) gives ((a = ?) AND (b IS NULL)) OR (c
     * = ?).
     */
    public ColumnCondition<Select<T>> or(String columnName) {
        return condition(columnName, Operator.OR);
    }

    @Override
    public ColumnCondition<Select<T>> where(String columnName) {
        return condition(columnName, Operator.AND);
    }

    @Override
    public Select<T> where(Expression expression) {
        addCondition(expression, Operator.AND);
        return this;
    }

    private ColumnCondition<Select<T>> condition(String columnName, final Operator operator) {
        return new ColumnExpressionBuilder<Select<T>>(table, columnName) {
            @Override
            Select<T> complete(Expression condition) {
                addCondition(condition, operator);
                return Select.this;
            }
        };
    }

    /**
     * Rewrites the params' where with the whole accumulated expression each time, not just the new
     * part.
     */
    private void addCondition(Expression condition, Operator operator) {
        where = Expression.add(where, operator, condition);
        params.where(where);
    }

    /**
     * Adds a computed result column, {@code expression AS columnName}.
     */
    @Override
    public ISelect<T> addVirtualColumn(String columnName, String expression) {
        // The expression goes in as raw SQL and adds no bound args.
        params.addColumn(expression + " AS " + columnName);
        return this;
    }

    /**
     * A copy of the select's query, which the caller may change.
     */
    @Override
    public QueryParams asQueryParams() {
        return new QueryParams(params);
    }

    /**
     * The select's result rows as a table of the same model (a subquery in FROM).
     */
    @Override
    public Table asTable() {
        return derivedTable("");
    }

    @Override
    public Table asTable(String alias) {
        return derivedTable(" AS " + alias);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Table derivedTable(String alias) {
        // The subquery's args travel into the derived table info, so its placeholders stay bound
        // when the derived table is queried.
        Expression query = params.toRawSqlQuery();
        TableInfo tableInfo = table.getTableInfo().derive("(" + query.getSql() + ")" + alias, query.getArgs(), columns);
        // A raw ReadableTable is used because the model class comes from the table info without
        // its type parameter.
        return new ReadableTable(tableInfo.getModelClass(), tableInfo, table.getDataAdapter(), table.getDatabaseCore());
    }

    @Override
    public ISelect<T> distinct() {
        params.distinct();
        return this;
    }

    @Override
    public List<T> execute() throws OperationException {
        // Runs on a copy so that doExecute cannot change this select's params.
        return doExecute(asQueryParams());
    }

    /**
     * On failure the error is logged and the result is empty.
     */
    @Override
    public List<T> executeSafely() {
        try {
            return execute();
        } catch (OperationException e) {
            DatabaseLog.logException(e);
            return Collections.emptyList();
        }
    }

    /**
     * @return the first result row, or null when there is none
     */
    @Override
    public T executeSingle() throws OperationException {
        // limit(1) applies only to the copy, so a later execute still returns all rows.
        List<T> result = doExecute(asQueryParams().limit(1));
        return result.isEmpty() ? null : result.get(0);
    }

    @Override
    public T executeSingleAndSafely() {
        try {
            return executeSingle();
        } catch (OperationException e) {
            DatabaseLog.logException(e);
            return null;
        }
    }

    @Override
    public ISelect<T> groupBy(String... columns) {
        params.groupBy(columns);
        return this;
    }

    @Override
    public ISelect<T> having(Expression expression) {
        params.having(expression);
        return this;
    }

    @Override
    public ISelect<T> limit(int maxRowCount) {
        params.limit(maxRowCount);
        return this;
    }

    @Override
    public ISelect<T> offset(int skipRowCount) {
        params.offset(skipRowCount);
        return this;
    }

    @Override
    public ISelect<T> orderBy(String columnName) {
        return orderBy(columnName, Order.ASC);
    }

    @Override
    public ISelect<T> orderBy(String columnName, Order order) {
        params.orderBy(columnName, order);
        return this;
    }

    /**
     * Runs the select (errors are logged and give no rows) and iterates over the result.
     */
    @Override
    public Iterator<T> iterator() {
        // Each new iterator runs the query again.
        return executeSafely().iterator();
    }
}
