package cb.databaselib.util;

/**
 * Type helpers for values read from the database.
 */
public final class ClassCast {

    private ClassCast() {
    }

    /**
     * The value a field of this type holds when its column is NULL: zero or false for primitives,
     * null for every other type (wrappers included).
     */
    public static Object getDefaultValueForType(Class<?> type) {
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == boolean.class) return false;
        if (type == double.class) return 0d;
        if (type == float.class) return 0f;
        if (type == short.class) return (short) 0;
        if (type == byte.class) return (byte) 0;
        if (type == char.class) return (char) 0;
        return null;
    }
}
