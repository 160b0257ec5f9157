package cb.databaselib.misc;

/**
 * Represents creator of objects. It creates an object of given entity and controls the settings of properties.
 *
 * @param <T> type of the created objects
 */
public interface IObjectCreator<T> {

    /**
     * Builds one T from the column values the cursor exposes.
     */
    T createObject(ICursorValues cursor);
}
