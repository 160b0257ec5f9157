package cb.databaselib;

import android.content.ContentValues;

import cb.databaselib.base.DataAdapter;
import cb.databaselib.misc.ColumnCondition;
import cb.databaselib.misc.IModel;
import cb.databaselib.misc.ISelect;
import cb.databaselib.util.ReflectionUtils;

/**
 * Rows of one SQL source (a model table, a join or a subquery) described by a {@link TableInfo}.
 */
public abstract class Table {
    private final TableInfo tableInfo;
    private final DataAdapter dataAdapter;
    private final DatabaseCore databaseCore;

    protected Table(TableInfo tableInfo, DataAdapter dataAdapter, DatabaseCore databaseCore) {
        this.tableInfo = tableInfo;
        this.dataAdapter = dataAdapter;
        this.databaseCore = databaseCore;
    }

    protected TableInfo getTableInfo() {
        return tableInfo;
    }

    protected DataAdapter getDataAdapter() {
        return dataAdapter;
    }

    protected DatabaseCore getDatabaseCore() {
        return databaseCore;
    }

    protected String getTableName() {
        return tableInfo.getName();
    }

    /**
     * The FROM source of selects on this table, with the values a subquery source binds.
     */
    Expression getSource() {
        return new Expression(this, tableInfo.getName(), tableInfo.getSourceArgs());
    }

    /**
     * Declared generic so that subclasses can narrow the result to their own select type.
     */
    public abstract <S extends ISelect<? extends IModel>> S select();

    /**
     * Starts a standalone condition on a column, to be combined with {@link Expression#join} and
     * passed to a where.
     */
    public ColumnCondition<Expression> newColumnExpression(String columnName) {
        return newColumnExpressionBuilder(columnName);
    }

    protected ColumnExpressionBuilder<Expression> newColumnExpressionBuilder(String columnName) {
        return new ColumnExpressionBuilder<Expression>(this, columnName) {
            @Override
            Expression complete(Expression condition) {
                return condition;
            }
        };
    }

    /**
     * The text a condition binds for a value of a column, from the column's serializer. A model
     * given for a reference column stands for its unique column value.
     */
    String convertValue(String columnName, Object value) {
        ColumnInfo column = tableInfo.getColumn(columnName);
        if (column == null) {
            return String.valueOf(value);
        }
        return databaseCore.getSerializers().getTypeSerializer(column.getFieldType())
                .convertValue(referencedKey(column, value));
    }

    /**
     * The value an update stores for a value of a column, as the column's serializer writes it.
     */
    Object toDatabaseValue(String columnName, Object value) {
        ColumnInfo column = tableInfo.getColumn(columnName);
        if (column == null) {
            return value;
        }
        Object stored = referencedKey(column, value);
        if (stored == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        databaseCore.getSerializers().getTypeSerializer(column.getFieldType())
                .putValueObject(values, columnName, stored);
        return values.get(columnName);
    }

    private static Object referencedKey(ColumnInfo column, Object value) {
        if (column.isReferenceToTable() && column.getReferencedTable().isInstance(value)) {
            return ReflectionUtils.getFieldValue(column.getReference().getForeignColumn().getField(), value);
        }
        return value;
    }
}
