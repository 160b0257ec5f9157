/*
 * Fluent query contract for results of type T: modifiers such as distinct, groupBy, having, limit,
 * offset and orderBy return ISelect, while where returns the concrete Select or a ColumnCondition
 * on it. Results come as a List, a single T, or by iteration, and the query converts to
 * QueryParams or an optionally aliased Table.
 */
package cb.databaselib.misc;

import cb.databaselib.Expression;
import cb.databaselib.Select;
import cb.databaselib.Table;
import cb.databaselib.base.Order;
import cb.databaselib.base.QueryParams;
import cb.databaselib.exception.OperationException;

import java.util.List;

public interface ISelect<T> extends Iterable<T> {

    ISelect<T> addVirtualColumn(String columnName, String expression);

    QueryParams asQueryParams();

    Table asTable();

    Table asTable(String alias);

    ISelect<T> distinct();

    List<T> execute() throws OperationException;

    List<T> executeSafely();

    T executeSingle() throws OperationException;

    T executeSingleAndSafely();

    ISelect<T> groupBy(String... columns);

    ISelect<T> having(Expression expression);

    ISelect<T> limit(int maxRowCount);

    ISelect<T> offset(int skipRowCount);

    ISelect<T> orderBy(String columnName);

    ISelect<T> orderBy(String columnName, Order order);

    Select<T> where(Expression expression);

    ColumnCondition<Select<T>> where(String columnName);
}
