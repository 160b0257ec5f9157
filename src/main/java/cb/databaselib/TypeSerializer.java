/*
 * Moves field values between Java objects and SQLite columns through Android ContentValues and
 * Cursor. Each serializer writes a value into ContentValues under a column name, reads it back by
 * cursor column index, reports the column's storage class, and gives a string form through
 * convertValue. Shared instances cover boxed primitives, strings, byte arrays, dates and
 * calendars; EnumSerializer and ObjectSerializer are built per class. A column must be written and
 * read with the same serializer, because booleans become 0/1, dates epoch milliseconds, enums
 * ordinals and objects JSON text.
 */
package cb.databaselib;

import android.content.ContentValues;
import android.database.Cursor;

import cb.databaselib.misc.ColumnType;

import com.google.gson.Gson;

import java.util.Calendar;
import java.util.Date;

/**
 * Type serializer for field type.
 */
public abstract class TypeSerializer<T> {

    /**
     * Stored as an INTEGER column, but read back with getShort and narrowed to byte, so a stored
     * value outside -128..127 wraps, for example 200 reads back as -56.
     */
    public static final TypeSerializer<Byte> BYTE_SERIALIZER = new TypeSerializer<Byte>() {

        @Override
        public void putValue(final ContentValues values, final String columnName, final Byte newValue) {
            values.put(columnName, newValue);
        }

        @Override
        public Byte getValue(final Cursor cursor, final int columnIndex) {
            return (byte) cursor.getShort(columnIndex);
        }

        @Override
        public ColumnType getColumnType() {
            return ColumnType.INTEGER;
        }

    };

    public static final TypeSerializer<Short> SHORT_SERIALIZER = new TypeSerializer<Short>() {

        @Override
        public void putValue(final ContentValues values, final String columnName, final Short newValue) {
            values.put(columnName, newValue);
        }

        @Override
        public Short getValue(final Cursor cursor, final int columnIndex) {
            return cursor.getShort(columnIndex);
        }

        @Override
        public ColumnType getColumnType() {
            return ColumnType.INTEGER;
        }

    };

    public static final TypeSerializer<Integer> INT_SERIALIZER = new TypeSerializer<Integer>() {

        @Override
        public void putValue(final ContentValues values, final String columnName, final Integer newValue) {
            values.put(columnName, newValue);
        }

        @Override
        public Integer getValue(final Cursor cursor, final int columnIndex) {
            return cursor.getInt(columnIndex);
        }

        @Override
        public ColumnType getColumnType() {
            return ColumnType.INTEGER;
        }

    };

    public static final TypeSerializer<Long> LONG_SERIALIZER = new TypeSerializer<Long>() {

        @Override
        public void putValue(final ContentValues values, final String columnName, final Long newValue) {
            values.put(columnName, newValue);
        }

        @Override
        public Long getValue(final Cursor cursor, final int columnIndex) {
            return cursor.getLong(columnIndex);
        }

        @Override
        public ColumnType getColumnType() {
            return ColumnType.INTEGER;
        }

    };

    /**
     * Booleans have no native column type here and are kept as INTEGER 0 or 1.
     */
    public static final TypeSerializer<Boolean> BOOLEAN_SERIALIZER = new TypeSerializer<Boolean>() {

        @Override
        public void putValue(final ContentValues values, final String columnName, final Boolean newValue) {
            // newValue must not be null, since unboxing a null Boolean throws
            // NullPointerException.
            values.put(columnName, newValue ? 1 : 0);
        }

        @Override
        public Boolean getValue(final Cursor cursor, final int columnIndex) {
            // Any non-zero integer reads as true, so a stored 2 comes back as true, not only 1.
            return cursor.getInt(columnIndex) != 0;
        }

        @Override
        public ColumnType getColumnType() {
            return ColumnType.INTEGER;
        }

        // Matches the string form case-insensitively, so both Boolean.TRUE and the string "TRUE"
        // give "1", which is the stored encoding; other input such as the integer 1 falls back to
        // String.valueOf and yields "1" as well.
        @Override
        public String convertValue(final Object value) {
            final String stringValue = String.valueOf(value);
            if ("true".equalsIgnoreCase(stringValue)) {
                return "1";
            }
            if ("false".equalsIgnoreCase(stringValue)) {
                return "0";
            }
            return super.convertValue(value);
        }

    };

    public static final TypeSerializer<String> STRING_SERIALIZER = new TypeSerializer<String>() {

        @Override
        public void putValue(final ContentValues values, final String columnName, final String newValue) {
            values.put(columnName, newValue);
        }

        @Override
        public String getValue(final Cursor cursor, final int columnIndex) {
            return cursor.getString(columnIndex);
        }

        @Override
        public ColumnType getColumnType() {
            return ColumnType.TEXT;
        }

    };

    public static final TypeSerializer<byte[]> BLOB_SERIALIZER = new TypeSerializer<byte[]>() {

        @Override
        public void putValue(final ContentValues values, final String columnName, final byte[] newValue) {
            values.put(columnName, newValue);
        }

        @Override
        public byte[] getValue(final Cursor cursor, final int columnIndex) {
            return cursor.getBlob(columnIndex);
        }

        @Override
        public ColumnType getColumnType() {
            return ColumnType.BLOB;
        }

        @Override
        public String convertValue(final Object value) {
            throw new RuntimeException("not implemented");
        }

    };

    @SuppressWarnings("boxing")
    public static final TypeSerializer<Double> DOUBLE_SERIALIZER = new TypeSerializer<Double>() {

        @Override
        public void putValue(final ContentValues values, final String columnName, final Double newValue) {
            values.put(columnName, newValue);
        }

        @Override
        public Double getValue(final Cursor cursor, final int columnIndex) {
            return cursor.getDouble(columnIndex);
        }

        @Override
        public ColumnType getColumnType() {
            return ColumnType.REAL;
        }

    };

    @SuppressWarnings("boxing")
    public static final TypeSerializer<Float> FLOAT_SERIALIZER = new TypeSerializer<Float>() {

        @Override
        public void putValue(final ContentValues values, final String columnName, final Float newValue) {
            values.put(columnName, newValue);
        }

        @Override
        public Float getValue(final Cursor cursor, final int columnIndex) {
            return cursor.getFloat(columnIndex);
        }

        @Override
        public ColumnType getColumnType() {
            return ColumnType.REAL;
        }

    };

    /**
     * Dates are stored as epoch milliseconds in an INTEGER column, so ordering by the column
     * orders by time.
     */
    public static final TypeSerializer<Date> DATE_SERIALIZER = new TypeSerializer<Date>() {

        @Override
        public void putValue(final ContentValues values, final String columnName, final Date newValue) {
            // newValue must not be null, because getTime is called on it directly.
            values.put(columnName, newValue.getTime());
        }

        @Override
        public Date getValue(final Cursor cursor, final int columnIndex) {
            return new Date(cursor.getLong(columnIndex));
        }

        @Override
        public ColumnType getColumnType() {
            return ColumnType.INTEGER;
        }

        @Override
        public String convertValue(final Object value) {
            // Turns a Date into the same millisecond number that putValue stores; anything else,
            // such as an already numeric string, passes through String.valueOf unchanged.
            if (value instanceof Date) {
                return String.valueOf(((Date) value).getTime());
            }
            return super.convertValue(value);
        }

    };

    public static final TypeSerializer<Calendar> CALENDAR_SERIALIZER = new TypeSerializer<Calendar>() {

        @Override
        public void putValue(final ContentValues values, final String columnName,
                final Calendar newValue) {
            values.put(columnName, newValue.getTimeInMillis());
        }

        @Override
        public Calendar getValue(final Cursor cursor, final int columnIndex) {
            // getInstance uses the device's default time zone and locale, so only the instant is
            // restored, not the zone of the Calendar that was saved.
            final Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(cursor.getLong(columnIndex));
            return calendar;
        }

        @Override
        public ColumnType getColumnType() {
            return ColumnType.INTEGER;
        }

        @Override
        public String convertValue(final Object value) {
            if (value instanceof Calendar) {
                return String.valueOf(((Calendar) value).getTimeInMillis());
            }
            return super.convertValue(value);
        }

    };

    /**
     * Stores an enum as its ordinal in an INTEGER column, so reordering or inserting constants
     * changes which constant existing rows map back to.
     */
    public static final class EnumSerializer extends TypeSerializer<Enum<?>> {

        private final Class<Enum<?>> enumClass;

        public EnumSerializer(final Class<Enum<?>> enumClass) {
            this.enumClass = enumClass;
        }

        @Override
        public void putValue(final ContentValues values, final String columnName, final Enum<?> newValue) {
            values.put(columnName, newValue.ordinal());
        }

        @Override
        public Enum<?> getValue(final Cursor cursor, final int columnIndex) {
            final int position = cursor.getInt(columnIndex);
            // The stored ordinal indexes the constants array; a value outside 0..length-1 throws
            // ArrayIndexOutOfBoundsException.
            return enumClass.getEnumConstants()[position];
        }

        @Override
        public ColumnType getColumnType() {
            return ColumnType.INTEGER;
        }

        @Override
        public String convertValue(final Object value) {
            // Accepts either the constant itself or its name as a string; for an enum declared
            // RED, GREEN the input "GREEN" gives "1". Unmatched values fall back to
            // String.valueOf.
            for (final Enum<?> enumConstant : enumClass.getEnumConstants()) {
                if (enumConstant == value || enumConstant.name().equals(value)) {
                    return String.valueOf(enumConstant.ordinal());
                }
            }
            return super.convertValue(value);
        }

    }

    /**
     * Stores arbitrary objects as Gson JSON text in a TEXT column; objectClass is the type the
     * JSON is parsed back into.
     */
    public static final class ObjectSerializer<T> extends TypeSerializer<T> {

        private final Gson gson;
        private final Class<T> objectClass;

        public ObjectSerializer(final Gson gson, final Class<T> objectClass) {
            this.gson = gson;
            this.objectClass = objectClass;
        }

        @Override
        public void putValue(final ContentValues values, final String columnName, final Object newValue) {
            values.put(columnName, gson.toJson(newValue));
        }

        @Override
        public T getValue(final Cursor cursor, final int columnIndex) {
            // Parsing uses objectClass, so a subtype written by putValue is read back only as
            // objectClass and loses any fields it alone declared.
            return gson.fromJson(cursor.getString(columnIndex), objectClass);
        }

        @Override
        public ColumnType getColumnType() {
            return ColumnType.TEXT;
        }

        @Override
        public String convertValue(final Object value) {
            // JSON-mapped types have no string form for convertValue, so every call throws and the
            // message names the class that needs its own serializer.
            throw new RuntimeException("Can't convert value for custom class " + objectClass.getName() + "." +
                    " Please add TypeSerializator for it.");
        }

    }

    /**
     * The cast to T is unchecked and erased, so a value of the wrong type is only caught by the
     * typed override, which throws ClassCastException for the fixed serializers above.
     */
    final void putValueObject(final ContentValues values, final String columnName, final Object newValue) {
        this.putValue(values, columnName, (T) newValue);
    }

    /**
     * Writes newValue under columnName; each fixed serializer passes it to the matching
     * ContentValues.put overload or encodes it first.
     */
    public abstract void putValue(ContentValues values, String columnName, T newValue);

    /**
     * Reads the column at columnIndex of the cursor's current row and rebuilds the Java value,
     * undoing the encoding done by putValue.
     */
    public abstract T getValue(Cursor cursor, int columnIndex);

    /**
     * Reports the SQLite storage class that putValue writes, such as INTEGER for booleans, dates
     * and enums.
     */
    public abstract ColumnType getColumnType();

    /**
     * Default string form is String.valueOf, so null gives "null"; serializers whose stored form
     * differs from the value's own text override this to return the stored encoding instead.
     */
    public String convertValue(final Object value) {
        return String.valueOf(value);
    }

}
