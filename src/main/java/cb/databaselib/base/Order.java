package cb.databaselib.base;

/**
 * Sort order of an ORDER BY column.
 */
public enum Order {
    ASC,
    DESC
}
