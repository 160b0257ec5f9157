package cb.databaselib.base;

import android.database.sqlite.SQLiteDatabase;

/**
 * What SQLite does when a write breaks a UNIQUE, PRIMARY KEY or NOT NULL constraint.
 */
public enum OnConflictStrategy {
    /**
     * The statement fails (SQLite's default, ABORT).
     */
    NONE(SQLiteDatabase.CONFLICT_NONE),
    /**
     * The conflicting row is skipped and the existing one kept.
     */
    IGNORE(SQLiteDatabase.CONFLICT_IGNORE),
    /**
     * The existing conflicting rows are deleted before the new row is written.
     */
    REPLACE(SQLiteDatabase.CONFLICT_REPLACE);

    private final int conflictAlgorithm;

    OnConflictStrategy(int conflictAlgorithm) {
        this.conflictAlgorithm = conflictAlgorithm;
    }

    /**
     * The SQLiteDatabase.CONFLICT_* value.
     */
    public int getConflictAlgorithm() {
        return conflictAlgorithm;
    }

    /**
     * The clause after UPDATE or INSERT, e.g. " OR IGNORE"; empty for NONE.
     */
    public String toSql() {
        return this == NONE ? "" : " OR " + name();
    }
}
