package cb.databaselib;

/**
 * The values of one column of the rows that match a condition (a one-column subquery), to test
 * another column against with {@code in} or {@code notIn}.
 */
public final class ColumnValuesTable {
    private final Expression query;

    ColumnValuesTable(Expression query) {
        this.query = query;
    }

    Expression getQuery() {
        return query;
    }
}
