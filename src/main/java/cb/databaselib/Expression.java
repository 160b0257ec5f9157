package cb.databaselib;

import android.text.TextUtils;

import cb.databaselib.misc.ColumnCondition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A piece of SQL with the values of its ? placeholders, in order. Expressions are immutable:
 * joining them makes a new one.
 */
public class Expression {

    public enum Operator {
        AND,
        OR
    }

    /**
     * The table whose columns the expression names; it converts the values of conditions added
     * with {@link #or(String)}. Null for expressions not built on a table.
     */
    private final Table table;
    private final String sql;
    private final List<String> args;

    public Expression(String sql, List<String> args) {
        this(null, sql, args);
    }

    Expression(Table table, String sql, List<String> args) {
        this.table = table;
        this.sql = sql;
        this.args = Collections.unmodifiableList(new ArrayList<>(args));
    }

    public String getSql() {
        return sql;
    }

    public List<String> getArgs() {
        return args;
    }

    /**
     * Joins the expressions with the operator, each in parentheses, e.g. {@code (a = ?) AND (b IS NULL)}.
     */
    public static Expression join(Operator operator, Expression... expressions) {
        List<String> parts = new ArrayList<>();
        List<String> args = new ArrayList<>();
        for (Expression expression : expressions) {
            parts.add("(" + expression.sql + ")");
            args.addAll(expression.args);
        }
        return new Expression(expressions[0].table, TextUtils.join(" " + operator.name() + " ", parts), args);
    }

    /**
     * Adds a condition to a WHERE expression that may still be null.
     */
    static Expression add(Expression where, Operator operator, Expression condition) {
        return where == null ? condition : join(operator, where, condition);
    }

    /**
     * Starts a condition on a column that is OR-ed with this expression.
     */
    public ColumnCondition<Expression> or(String columnName) {
        return new ColumnExpressionBuilder<Expression>(table, columnName) {
            @Override
            Expression complete(Expression condition) {
                return join(Operator.OR, Expression.this, condition);
            }
        };
    }
}
