package cb.databaselib.misc;

import cb.databaselib.ColumnValuesTable;

import java.util.Collection;

/**
 * A condition on one column, started by {@code where(column)}, {@code and(column)},
 * {@code or(column)} or a table's {@code newColumnExpression(column)}. Each method completes the
 * condition and hands back T (the select, delete, update, count or expression) to go on with.
 * Values are converted by the column's {@link cb.databaselib.TypeSerializer} and bound as
 * parameters.
 */
public interface ColumnCondition<T> {

    T equalsTo(Object value);

    T isNull();

    /**
     * Both bounds are included.
     */
    T between(Object from, Object to);

    T greaterThanOrEqualTo(Object value);

    T lessThanOrEqualTo(Object value);

    T in(Collection<?> values);

    T notIn(Collection<?> values);

    T in(ColumnValuesTable valuesTable);

    T notIn(ColumnValuesTable valuesTable);
}
