package cb.databaselib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cb.databaselib.exception.OperationException;
import cb.databaselib.misc.IModel;
import cb.databaselib.misc.Transaction;

/**
 * A database built by {@link DatabaseBuilder}: its tables and transactions.
 */
public class Database {
    private final DatabaseCore core;

    Database(DatabaseCore core) {
        this.core = core;
    }

    /**
     * Deletes a database file of the app (with its journal files).
     */
    public static boolean deleteDatabase(Context context, String name) {
        return context.deleteDatabase(name);
    }

    public <T extends IModel> WritableTable<T> getTable(Class<T> modelClass) {
        return core.getTablesFactory().createTable(modelClass);
    }

    /**
     * Runs the queries in one transaction: it commits when they return, and rolls back everything
     * they wrote when they throw.
     */
    public void performTransaction(Transaction transaction) throws OperationException {
        SQLiteDatabase db = core.getDataAdapter().getDatabase();
        db.beginTransaction();
        try {
            transaction.performQueries(this);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
