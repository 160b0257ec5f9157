package cb.databaselib.base;

import android.text.TextUtils;

import cb.databaselib.Expression;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The parts of one SELECT statement. Values stay bound parameters: the statement is built as an
 * {@link Expression}, its SQL with ? placeholders and the values in placeholder order.
 */
public class QueryParams {
    private final Expression from;
    private final List<String> columns = new ArrayList<>();
    private final List<String> orderBy = new ArrayList<>();
    private boolean distinct;
    private Expression where;
    private String[] groupBy;
    private Expression having;
    private Integer limit;
    private Integer offset;

    /**
     * @param from the table name or another FROM source (a join, a subquery)
     */
    public QueryParams(Expression from, String... columns) {
        this.from = from;
        columns(columns);
    }

    public QueryParams(QueryParams other) {
        this.from = other.from;
        this.columns.addAll(other.columns);
        this.orderBy.addAll(other.orderBy);
        this.distinct = other.distinct;
        this.where = other.where;
        this.groupBy = other.groupBy;
        this.having = other.having;
        this.limit = other.limit;
        this.offset = other.offset;
    }

    /**
     * Replaces the result columns.
     */
    public QueryParams columns(String... columns) {
        this.columns.clear();
        this.columns.addAll(Arrays.asList(columns));
        return this;
    }

    public QueryParams addColumn(String column) {
        columns.add(column);
        return this;
    }

    public QueryParams distinct() {
        distinct = true;
        return this;
    }

    public QueryParams where(Expression where) {
        this.where = where;
        return this;
    }

    public QueryParams groupBy(String... columns) {
        groupBy = columns;
        return this;
    }

    public QueryParams having(Expression having) {
        this.having = having;
        return this;
    }

    public QueryParams orderBy(String column, Order order) {
        orderBy.add(column + " " + order.name());
        return this;
    }

    public QueryParams limit(int limit) {
        this.limit = limit;
        return this;
    }

    public QueryParams offset(int offset) {
        this.offset = offset;
        return this;
    }

    /**
     * The whole statement, e.g. {@code SELECT id FROM cells WHERE (operator = ?)} with its values.
     */
    public Expression toRawSqlQuery() {
        StringBuilder sql = new StringBuilder("SELECT ");
        List<String> args = new ArrayList<>(from.getArgs());
        if (distinct) sql.append("DISTINCT ");
        sql.append(TextUtils.join(", ", columns)).append(" FROM ").append(from.getSql());
        if (where != null) {
            sql.append(" WHERE ").append(where.getSql());
            args.addAll(where.getArgs());
        }
        if (groupBy != null) sql.append(" GROUP BY ").append(TextUtils.join(", ", groupBy));
        if (having != null) {
            sql.append(" HAVING ").append(having.getSql());
            args.addAll(having.getArgs());
        }
        if (!orderBy.isEmpty()) sql.append(" ORDER BY ").append(TextUtils.join(", ", orderBy));
        // SQLite takes OFFSET only after a LIMIT; -1 means no limit.
        if (limit != null || offset != null) sql.append(" LIMIT ").append(limit != null ? limit : -1);
        if (offset != null) sql.append(" OFFSET ").append(offset);
        return new Expression(sql.toString(), args);
    }
}
