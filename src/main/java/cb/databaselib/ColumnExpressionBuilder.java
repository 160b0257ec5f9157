/*
 * Turns a test on one column into an Expression and passes it to the subclass's complete. The
 * subclass's result is what the caller keeps chaining on. Each public condition method appends an
 * SQL operator with ? placeholders to the column name and converts the bound values to strings.
 * The subquery forms instead splice in another query's SQL and carry over its arguments as they
 * are. Count, Delete, Select and Expression.or each supply complete and decide how the new
 * condition joins earlier ones.
 */
package cb.databaselib;

import android.text.TextUtils;

import cb.databaselib.misc.ColumnCondition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Builds a condition on one column of a table and hands it to {@link #complete(Expression)},
 * which gives back what the caller goes on with. Values are converted by the table's column
 * serializers and bound as parameters.
 */
abstract class ColumnExpressionBuilder<T> implements ColumnCondition<T> {
    private final Table table;
    private final String columnName;

    ColumnExpressionBuilder(Table table, String columnName) {
        this.table = table;
        this.columnName = columnName;
    }

    abstract T complete(Expression condition);

    @Override
    public T equalsTo(Object value) {
        return condition(" = ?", value);
    }

    @Override
    public T isNull() {
        return condition(" IS NULL");
    }

    @Override
    public T between(Object from, Object to) {
        return condition(" BETWEEN ? AND ?", from, to);
    }

    @Override
    public T greaterThanOrEqualTo(Object value) {
        return condition(" >= ?", value);
    }

    @Override
    public T lessThanOrEqualTo(Object value) {
        return condition(" <= ?", value);
    }

    @Override
    public T in(Collection<?> values) {
        // For a collection of three values the SQL becomes name IN (?, ?, ?), with three args in
        // the collection's iteration order. An empty collection yields name IN ().
        return condition(" IN (" + placeholders(values.size()) + ")", values.toArray());
    }

    @Override
    public T notIn(Collection<?> values) {
        return condition(" NOT IN (" + placeholders(values.size()) + ")", values.toArray());
    }

    @Override
    public T in(ColumnValuesTable valuesTable) {
        return inTable(valuesTable.getQuery());
    }

    @Override
    public T notIn(ColumnValuesTable valuesTable) {
        return notInTable(valuesTable.getQuery());
    }

    /**
     * The column's value is among the results of a one-column select statement.
     */
    T inTable(Expression query) {
        // The subquery's args keep the order of its own placeholders, so they stay aligned after
        // splicing. They are not converted again by this column's serializer.
        return complete(new Expression(table, columnName + " IN (" + query.getSql() + ")", query.getArgs()));
    }

    T notInTable(Expression query) {
        return complete(new Expression(table, columnName + " NOT IN (" + query.getSql() + ")", query.getArgs()));
    }

    /**
     * Values are converted in order, matching the placeholders left to right. With no table,
     * String.valueOf is used, so a null value becomes the string "null". isNull passes no values
     * and so binds no args.
     */
    private T condition(String sql, Object... values) {
        List<String> args = new ArrayList<>(values.length);
        for (Object value : values) {
            args.add(table == null ? String.valueOf(value) : table.convertValue(columnName, value));
        }
        return complete(new Expression(table, columnName + sql, args));
    }

    /**
     * A count of 3 gives "?, ?, ?"; a count of 0 gives an empty string.
     */
    private static String placeholders(int count) {
        return TextUtils.join(", ", Collections.nCopies(count, "?"));
    }
}
