/*
 * Describes one model column from its field's annotations: its name, its flags, the Java type
 * whose serializer maps its values, the SQL type taken from that serializer, and any REFERENCES
 * target. The constructor asks DatabaseCore for the table info of referenced models and for
 * serializers. Building one can therefore build other tables' infos and register a JSON
 * serializer. The result feeds the CREATE TABLE text and the reflective reading and writing of the
 * field.
 */
package cb.databaselib;

import cb.databaselib.annotation.AutoIncrement;
import cb.databaselib.annotation.Column;
import cb.databaselib.annotation.ForeignKey;
import cb.databaselib.annotation.JsonObject;
import cb.databaselib.annotation.NotNull;
import cb.databaselib.annotation.PrimaryKey;
import cb.databaselib.annotation.Reference;
import cb.databaselib.annotation.Unique;
import cb.databaselib.misc.ColumnType;
import cb.databaselib.misc.IModel;

import java.lang.reflect.Field;

/**
 * One column of a model table, read from a field's annotations.
 */
public class ColumnInfo {
    private final String name;
    private final Field field;
    private final Class<?> fieldType;
    private final ColumnType type;
    private final boolean primaryKey;
    private final boolean autoIncrement;
    private final boolean notNull;
    private final boolean unique;
    private final ReferenceInfo reference;
    /**
     * "table(column)" of a REFERENCES clause, or null.
     */
    private final String references;

    @SuppressWarnings("unchecked")
    ColumnInfo(Field field, DatabaseCore core) {
        // The field must carry @Column; without it getAnnotation returns null and this line throws
        // NullPointerException.
        this.name = field.getAnnotation(Column.class).value();
        this.field = field;
        // Lets private fields be read and set by reflection when models are built from rows.
        field.setAccessible(true);
        primaryKey = field.isAnnotationPresent(PrimaryKey.class);
        autoIncrement = field.isAnnotationPresent(AutoIncrement.class);
        notNull = field.isAnnotationPresent(NotNull.class);
        unique = field.isAnnotationPresent(Unique.class);

        // Read here but used only when the field has no @Reference, so a reference takes
        // precedence over a foreign key.
        ForeignKey foreignKey = field.getAnnotation(ForeignKey.class);
        if (field.isAnnotationPresent(Reference.class)) {
            // The column stores the referenced model's unique column value, so it takes that
            // column's type and serializer.
            Class<? extends IModel> referencedClass = (Class<? extends IModel>) field.getType();
            TableInfo referencedTable = core.getTableInfo(referencedClass);
            ColumnInfo foreignColumn = referencedTable.getUniqueColumn();
            reference = new ReferenceInfo(referencedClass, foreignColumn);
            fieldType = foreignColumn.getFieldType();
            // For a referenced table users whose unique column is id, this gives users(id).
            references = referencedTable.getName() + "(" + foreignColumn.getName() + ")";
        } else {
            reference = null;
            fieldType = field.getType();
            references = foreignKey == null ? null
                    : core.getTableInfo(foreignKey.modelClass()).getName() + "(" + foreignKey.column() + ")";
        }
        // Registering the JSON serializer before the lookup below lets the lookup find it.
        // setJsonSerializer keeps any serializer already mapped to the type.
        if (field.isAnnotationPresent(JsonObject.class)) {
            core.getSerializers().setJsonSerializer(fieldType);
        }
        // Serializers throws InvalidDatabaseSchemaException here when the type has no serializer
        // and is not an enum.
        type = core.getSerializers().getTypeSerializer(fieldType).getColumnType();
    }

    public String getName() {
        return name;
    }

    /**
     * Each call builds a new ColumnId that holds only the name.
     */
    public ColumnId getColumnId() {
        return new ColumnId(name);
    }

    public Field getField() {
        return field;
    }

    /**
     * The type whose serializer converts the column's values: the field's type, or for a
     * reference the type of the referenced model's unique column.
     */
    public Class<?> getFieldType() {
        return fieldType;
    }

    public ColumnType getType() {
        return type;
    }

    public boolean isPrimaryKeyFlagSet() {
        return primaryKey;
    }

    public boolean isAutoIncrementFlagSet() {
        return autoIncrement;
    }

    boolean isUniqueFlagSet() {
        return unique;
    }

    public boolean isReferenceToTable() {
        return reference != null;
    }

    public ReferenceInfo getReference() {
        return reference;
    }

    /**
     * Only meaningful for reference columns; on any other column reference is null and this throws
     * NullPointerException.
     */
    public Class<? extends IModel> getReferencedTable() {
        return reference.getModelClass();
    }

    /**
     * The column's part of CREATE TABLE, e.g. {@code id INTEGER PRIMARY KEY AUTOINCREMENT}.
     */
    String toSqlDefinition() {
        // Clauses are appended in a fixed order, and the ColumnType constant's name is written as
        // the SQL type word. A primary key with auto increment and a reference thus reads name
        // TYPE PRIMARY KEY AUTOINCREMENT REFERENCES t(c).
        return name + " " + type.name()
                + (primaryKey ? " PRIMARY KEY" : "")
                + (autoIncrement ? " AUTOINCREMENT" : "")
                + (notNull ? " NOT NULL" : "")
                + (unique ? " UNIQUE" : "")
                + (references != null ? " REFERENCES " + references : "");
    }

    public static class ColumnId {
        private final String name;

        ColumnId(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * The model a reference column points to and that model's unique column, whose value the
     * reference column stores.
     */
    public static class ReferenceInfo {
        private final Class<? extends IModel> modelClass;
        private final ColumnInfo foreignColumn;

        ReferenceInfo(Class<? extends IModel> modelClass, ColumnInfo foreignColumn) {
            this.modelClass = modelClass;
            this.foreignColumn = foreignColumn;
        }

        public Class<? extends IModel> getModelClass() {
            return modelClass;
        }

        public ColumnInfo getForeignColumn() {
            return foreignColumn;
        }
    }
}
