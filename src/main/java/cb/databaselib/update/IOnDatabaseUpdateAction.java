package cb.databaselib.update;

import android.database.sqlite.SQLiteDatabase;

import cb.databaselib.DatabaseSchemaEditor;

/**
 * Represents an action specified by the {@link IOnDatabaseUpdatePolicy}.
 */
public interface IOnDatabaseUpdateAction {

    /**
     * Executes the action of an {@link IOnDatabaseUpdatePolicy}.
     * 
     * @param databaseSchemaEditor
     *            provides database schema editing methods
     * @param db
     *            database to be updated
     */
    void execute(DatabaseSchemaEditor databaseSchemaEditor, SQLiteDatabase db);
}
