/*
 * Each helper first lifts Java access checks with setAccessible(true) and then makes the
 * reflective call. Checked reflection failures come back as an unchecked IllegalStateException
 * that wraps the cause, so callers need no try blocks.
 */
package cb.databaselib.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * Reflection access to model fields and constructors, whatever their visibility.
 */
public final class ReflectionUtils {

    private ReflectionUtils() {
    }

    public static Object getFieldValue(Field field, Object object) {
        try {
            // The flag is set on this Field object only, and it stays set for later calls that use
            // the same object.
            field.setAccessible(true);
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void setFieldValue(Field field, Object object, Object value) {
        try {
            field.setAccessible(true);
            // A null value for a primitive field, or a value of the wrong type, raises
            // IllegalArgumentException, which is unchecked and not caught here.
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Creates an object through its no-argument constructor, even a private one.
     */
    public static <T> T newInstance(Class<T> type) {
        try {
            // When the class has no no-argument constructor, NoSuchMethodException is thrown here
            // and turned into the IllegalStateException below.
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            // An exception thrown by the constructor itself arrives wrapped in
            // InvocationTargetException, which is also a ReflectiveOperationException.
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + type.getName(), e);
        }
    }
}
