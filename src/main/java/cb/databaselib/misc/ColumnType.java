package cb.databaselib.misc;

/**
 * Represents an type of value of a column.
 */
public enum ColumnType {
    /**
     * Constant names match the SQLite storage classes; NULL has none.
     */
    INTEGER,
    TEXT,
    REAL,
    BLOB
}
