package cb.databaselib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cb.databaselib.base.DataAdapter;
import cb.databaselib.annotation.TableName;
import cb.databaselib.misc.IModel;
import cb.databaselib.update.IOnDatabaseUpdateAction;
import cb.databaselib.update.IOnDatabaseUpdatePolicy;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the tables of one database share: the open database, the serializers and the table infos.
 * The database file is opened on first use; a new file gets every table, and a file of an older
 * version is brought up to date by the actions of the update policy.
 */
class DatabaseCore {
    private final Serializers serializers;
    private final TablesFactory tablesFactory = new TablesFactory();
    private final Map<Class<?>, TableInfo> tableInfos = new HashMap<>();
    private final DataAdapter dataAdapter;

    DatabaseCore(Context context, String name, int version, List<Class<? extends IModel>> modelClasses,
                 Serializers serializers, final IOnDatabaseUpdatePolicy updatePolicy) {
        this.serializers = serializers;
        final DatabaseSchemaEditor schemaEditor = new DatabaseSchemaEditor(this, modelClasses);
        dataAdapter = new DataAdapter(new SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                schemaEditor.createTables(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                for (IOnDatabaseUpdateAction action : updatePolicy.getOnUpdateActions(oldVersion, newVersion)) {
                    action.execute(schemaEditor, db);
                }
            }
        });
    }

    Serializers getSerializers() {
        return serializers;
    }

    TablesFactory getTablesFactory() {
        return tablesFactory;
    }

    DataAdapter getDataAdapter() {
        return dataAdapter;
    }

    /**
     * The info of a model class's own table, named by its {@code @TableName}.
     */
    synchronized TableInfo getTableInfo(Class<?> modelClass) {
        TableInfo tableInfo = tableInfos.get(modelClass);
        if (tableInfo == null) {
            tableInfo = new TableInfo(modelClass.getAnnotation(TableName.class).value(),
                    Collections.<String>emptyList(), modelClass, this);
            tableInfos.put(modelClass, tableInfo);
        }
        return tableInfo;
    }

    class TablesFactory {
        <T extends IModel> WritableTable<T> createTable(Class<T> modelClass) {
            return new WritableTable<>(modelClass, getTableInfo(modelClass), dataAdapter, DatabaseCore.this);
        }
    }
}
