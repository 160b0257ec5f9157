package cb.databaselib.base;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import cb.databaselib.Expression;
import cb.databaselib.exception.OperationException;

import java.util.List;

/**
 * Runs statements on the database of an open helper, which opens (and creates or updates) the
 * database on first use. SQLite errors in preparing or running a statement come out as
 * {@link OperationException}.
 */
public class DataAdapter {
    private final SQLiteOpenHelper openHelper;

    public DataAdapter(SQLiteOpenHelper openHelper) {
        this.openHelper = openHelper;
    }

    public SQLiteDatabase getDatabase() {
        return openHelper.getWritableDatabase();
    }

    public Cursor performQuery(QueryParams params) throws OperationException {
        Expression query = params.toRawSqlQuery();
        try {
            return getDatabase().rawQuery(query.getSql(), query.getArgs().toArray(new String[0]));
        } catch (SQLException e) {
            throw new OperationException("query failed: " + query.getSql(), e);
        }
    }

    /**
     * Inserts all rows in one transaction: either all are written or none.
     */
    public void insert(String table, List<ContentValues> rows, OnConflictStrategy onConflictStrategy) throws OperationException {
        try {
            SQLiteDatabase db = getDatabase();
            db.beginTransaction();
            try {
                for (ContentValues row : rows) {
                    db.insertWithOnConflict(table, null, row, onConflictStrategy.getConflictAlgorithm());
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (SQLException e) {
            throw new OperationException("insert into " + table + " failed", e);
        }
    }

    /**
     * Runs an UPDATE or DELETE statement; each value is bound to its ? in order.
     *
     * @return the number of rows changed
     */
    public int executeUpdateDelete(String sql, List<?> args) throws OperationException {
        try {
            SQLiteStatement statement = getDatabase().compileStatement(sql);
            try {
                for (int i = 0; i < args.size(); i++) {
                    DatabaseUtils.bindObjectToProgram(statement, i + 1, args.get(i));
                }
                return statement.executeUpdateDelete();
            } finally {
                statement.close();
            }
        } catch (SQLException e) {
            throw new OperationException("statement failed: " + sql, e);
        }
    }
}
