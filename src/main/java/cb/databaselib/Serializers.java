/*
 * Holds one map from Java value type to TypeSerializer. It is seeded with built-in serializers and
 * extended by app serializers, JSON serializers and enum serializers made on demand. Changes to
 * the map and lookups in it go through synchronized methods. ColumnInfo uses it to pick each
 * column's SQL type, and getObjectCreator builds models from cursor values by reflection.
 */
package cb.databaselib;

import cb.databaselib.exception.InvalidDatabaseSchemaException;
import cb.databaselib.misc.ICursorValues;
import cb.databaselib.misc.IObjectCreator;
import cb.databaselib.util.ReflectionUtils;

import com.google.gson.Gson;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The type serializers of one database, by value type, and the creators of model objects.
 */
class Serializers {
    private final Map<Class<?>, TypeSerializer<?>> serializers = new HashMap<>();
    private final Gson gson = new Gson();

    Serializers() {
        // Primitive and boxed forms share one serializer, so a field's declared type finds it
        // either way.
        put(TypeSerializer.BYTE_SERIALIZER, byte.class, Byte.class);
        put(TypeSerializer.SHORT_SERIALIZER, short.class, Short.class);
        put(TypeSerializer.INT_SERIALIZER, int.class, Integer.class);
        put(TypeSerializer.LONG_SERIALIZER, long.class, Long.class);
        put(TypeSerializer.BOOLEAN_SERIALIZER, boolean.class, Boolean.class);
        put(TypeSerializer.DOUBLE_SERIALIZER, double.class, Double.class);
        put(TypeSerializer.FLOAT_SERIALIZER, float.class, Float.class);
        put(TypeSerializer.STRING_SERIALIZER, String.class);
        put(TypeSerializer.BLOB_SERIALIZER, byte[].class);
        put(TypeSerializer.DATE_SERIALIZER, Date.class);
        put(TypeSerializer.CALENDAR_SERIALIZER, Calendar.class);
    }

    private void put(TypeSerializer<?> serializer, Class<?>... types) {
        for (Class<?> type : types) {
            serializers.put(type, serializer);
        }
    }

    synchronized <T> void setTypeSerializer(Class<T> type, TypeSerializer<T> serializer) {
        // Replaces any serializer already mapped to the type, a built-in one included.
        serializers.put(type, serializer);
    }

    /**
     * Values of this type are stored as JSON, unless the type already has a serializer.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    synchronized void setJsonSerializer(Class<?> type) {
        // A built-in or app-set serializer therefore wins over @JsonObject, and repeat calls keep
        // the first JSON serializer.
        if (!serializers.containsKey(type)) {
            serializers.put(type, new TypeSerializer.ObjectSerializer(gson, type));
        }
    }

    /**
     * Enums get an ordinal serializer on first use; any other type needs one set beforehand.
     */
    @SuppressWarnings("unchecked")
    synchronized <T> TypeSerializer<T> getTypeSerializer(Class<T> type) {
        TypeSerializer<?> serializer = serializers.get(type);
        if (serializer == null && type.isEnum()) {
            // Stored so each enum type gets one serializer that later lookups reuse.
            serializer = new TypeSerializer.EnumSerializer((Class<Enum<?>>) (Class<?>) type);
            serializers.put(type, serializer);
        }
        if (serializer == null) {
            throw new InvalidDatabaseSchemaException("no type serializer for " + type.getName());
        }
        return (TypeSerializer<T>) serializer;
    }

    /**
     * Creates models through their no-argument constructor (of any visibility) and sets each
     * column's field.
     */
    <T> IObjectCreator<T> getObjectCreator(final Class<T> modelClass, final TableInfo tableInfo) {
        return new IObjectCreator<T>() {
            @Override
            public T createObject(ICursorValues values) {
                T model = ReflectionUtils.newInstance(modelClass);
                // Fields are set in column order, each from the cursor value looked up by that
                // column's name.
                for (ColumnInfo column : tableInfo.getColumns()) {
                    ReflectionUtils.setFieldValue(column.getField(), model, values.getValue(column.getName()));
                }
                return model;
            }
        };
    }
}
