package cb.databaselib.exception;

/**
 * The model classes describe a schema the library cannot use.
 */
public class InvalidDatabaseSchemaException extends RuntimeException {

    public InvalidDatabaseSchemaException(String message) {
        super(message);
    }
}
