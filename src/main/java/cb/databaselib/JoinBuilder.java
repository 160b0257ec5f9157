/*
 * Joins two tables into a readable table for a model. The FROM text is the two table names around
 * the keyword for the join type. The left table's source args come before the right's, matching
 * the order of their placeholders in that text. The new TableInfo reads its columns from the given
 * model class.
 */
package cb.databaselib;

import cb.databaselib.misc.IModel;
import cb.databaselib.misc.JoinType;

import java.util.ArrayList;
import java.util.List;

/**
 * A join of two tables, read as a table of a model whose columns come from both.
 */
public class JoinBuilder {
    private final Table left;
    private final Table right;
    private final JoinType joinType;

    JoinBuilder(Table left, Table right, JoinType joinType) {
        this.left = left;
        this.right = right;
        this.joinType = joinType;
    }

    public <T extends IModel> ReadableTable<T> asReadableTable(Class<T> modelClass) {
        String source = left.getTableName() + " " + joinKeyword() + " " + right.getTableName();
        List<String> args = new ArrayList<>(left.getTableInfo().getSourceArgs());
        args.addAll(right.getTableInfo().getSourceArgs());
        TableInfo tableInfo = new TableInfo(source, args, modelClass, left.getDatabaseCore());
        return new ReadableTable<>(modelClass, tableInfo, left.getDataAdapter(), left.getDatabaseCore());
    }

    private String joinKeyword() {
        switch (joinType) {
            case INNER:
                return "INNER JOIN";
            case NATURAL_INNER:
                return "NATURAL INNER JOIN";
            case CROSS_INNER:
                return "CROSS JOIN";
            case LEFT_OUTER:
                return "LEFT OUTER JOIN";
            default:
                // Any join type not matched above gets NATURAL LEFT OUTER JOIN.
                return "NATURAL LEFT OUTER JOIN";
        }
    }
}
