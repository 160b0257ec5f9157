package cb.databaselib.update;

import android.database.sqlite.SQLiteDatabase;

import cb.databaselib.DatabaseSchemaEditor;

/**
 * The update actions of the predefined policies in {@link OnDatabaseUpdatePolicy}.
 */
public final class OnDatabaseUpdateActionFactory {

    private OnDatabaseUpdateActionFactory() {
    }

    /**
     * Leaves the schema and the data as they are.
     */
    public static IOnDatabaseUpdateAction emptyAction() {
        return new IOnDatabaseUpdateAction() {
            @Override
            public void execute(DatabaseSchemaEditor databaseSchemaEditor, SQLiteDatabase db) {
            }
        };
    }

    /**
     * Drops every table of the database's models with its data and creates them anew.
     */
    public static IOnDatabaseUpdateAction recreateTablesAction() {
        return new IOnDatabaseUpdateAction() {
            @Override
            public void execute(DatabaseSchemaEditor databaseSchemaEditor, SQLiteDatabase db) {
                databaseSchemaEditor.dropTables(db);
                databaseSchemaEditor.createTables(db);
            }
        };
    }

    /**
     * Creates the tables that are missing and keeps the others.
     */
    public static IOnDatabaseUpdateAction createNewTablesAction() {
        return new IOnDatabaseUpdateAction() {
            @Override
            public void execute(DatabaseSchemaEditor databaseSchemaEditor, SQLiteDatabase db) {
                databaseSchemaEditor.createTables(db);
            }
        };
    }
}
