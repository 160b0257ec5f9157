/*
 * Looks up one value by column name, returned untyped as Object.
 */
package cb.databaselib.misc;

public interface ICursorValues {

    Object getValue(String columnName);
}
