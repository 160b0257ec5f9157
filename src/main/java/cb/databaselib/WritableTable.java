package cb.databaselib;

import android.content.ContentValues;

import cb.databaselib.base.DataAdapter;
import cb.databaselib.base.OnConflictStrategy;
import cb.databaselib.base.QueryParams;
import cb.databaselib.exception.OperationException;
import cb.databaselib.misc.IDelete;
import cb.databaselib.misc.IModel;
import cb.databaselib.misc.ISelect;
import cb.databaselib.misc.IUpdate;
import cb.databaselib.misc.JoinType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Read and write access to one model table. Operations on a list of models run in one
 * transaction; models are matched by their unique column.
 */
public class WritableTable<T extends IModel> extends ReadableTable<T> {

    WritableTable(Class<T> modelClass, TableInfo tableInfo, DataAdapter dataAdapter, DatabaseCore databaseCore) {
        super(modelClass, tableInfo, dataAdapter, databaseCore);
    }

    public void insert(T model, OnConflictStrategy onConflictStrategy) throws OperationException {
        insert(Collections.singletonList(model), onConflictStrategy);
    }

    /**
     * Inserts all models or, when one breaks a constraint, none.
     */
    public void insert(List<T> models) throws OperationException {
        insert(models, OnConflictStrategy.NONE);
    }

    /**
     * A row that has the model's primary key or unique values is replaced.
     */
    public void insertOrReplace(T model) throws OperationException {
        insert(Collections.singletonList(model), OnConflictStrategy.REPLACE);
    }

    public void insertOrReplace(List<T> models) throws OperationException {
        insert(models, OnConflictStrategy.REPLACE);
    }

    private void insert(List<T> models, OnConflictStrategy onConflictStrategy) throws OperationException {
        ModelSerializer<T> serializer = getModelSerializer();
        List<ContentValues> rows = new ArrayList<>(models.size());
        for (T model : models) {
            rows.add(serializer.modelToContentValues(model));
        }
        getDataAdapter().insert(getTableName(), rows, onConflictStrategy);
    }

    public void delete(List<T> models) throws OperationException {
        delete().where(newLimitingExpression(models)).execute();
    }

    public IDelete<T> delete() {
        return new Delete<>(this);
    }

    public IUpdate update() {
        return new Update(this);
    }

    /**
     * Updates the rows of these models.
     */
    public IUpdate update(List<T> models) {
        return new Update(this).where(newLimitingExpression(models));
    }

    /**
     * The values of a column in the rows matching the expression.
     */
    public ColumnValuesTable columnValues(String columnName, Expression where) {
        return new ColumnValuesTable(new QueryParams(getSource(), columnName).where(where).toRawSqlQuery());
    }

    /**
     * Selects the values of one column, read with the serializer of the given type.
     */
    public <C> ISelect<C> selectColumnValues(String columnName, Class<C> valueClass) {
        return new SelectImpl<>(this,
                new SelectImpl.ColumnCursorReader<>(getDatabaseCore().getSerializers().getTypeSerializer(valueClass)),
                Collections.singletonList(getTableInfo().getColumn(columnName)));
    }

    public JoinBuilder join(ReadableTable<?> table, JoinType joinType) {
        return new JoinBuilder(this, table, joinType);
    }
}
