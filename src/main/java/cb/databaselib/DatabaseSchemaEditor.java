/*
 * Creates or drops one table per model class it was given, in list order, using DatabaseCore's
 * cached table infos. DatabaseCore calls createTables when the database file is new. Update
 * actions receive this editor to rebuild the schema.
 */
package cb.databaselib;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cb.databaselib.misc.IModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates and drops the tables of the database's model classes; update actions use it.
 */
public class DatabaseSchemaEditor {
    private final DatabaseCore core;
    private final List<Class<? extends IModel>> modelClasses;

    DatabaseSchemaEditor(DatabaseCore core, List<Class<? extends IModel>> modelClasses) {
        this.core = core;
        this.modelClasses = modelClasses;
    }

    /**
     * Creates the tables that do not exist yet.
     */
    public void createTables(SQLiteDatabase db) {
        for (Class<? extends IModel> modelClass : modelClasses) {
            db.execSQL(createTableSql(core.getTableInfo(modelClass)));
        }
    }

    public void dropTables(SQLiteDatabase db) {
        for (Class<? extends IModel> modelClass : modelClasses) {
            db.execSQL("DROP TABLE IF EXISTS " + core.getTableInfo(modelClass).getName());
        }
    }

    /**
     * Column definitions come first, then at most one table-level UNIQUE constraint over the
     * unique set. For example: CREATE TABLE IF NOT EXISTS t (a INTEGER, b INTEGER, UNIQUE (a, b)).
     */
    private static String createTableSql(TableInfo tableInfo) {
        List<String> definitions = new ArrayList<>();
        for (ColumnInfo column : tableInfo.getColumns()) {
            definitions.add(column.toSqlDefinition());
        }
        if (tableInfo.getUniqueSet() != null) {
            definitions.add("UNIQUE (" + TextUtils.join(", ", tableInfo.getUniqueSet()) + ")");
        }
        return "CREATE TABLE IF NOT EXISTS " + tableInfo.getName() + " (" + TextUtils.join(", ", definitions) + ")";
    }
}
