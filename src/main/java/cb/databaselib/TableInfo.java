package cb.databaselib;

import cb.databaselib.annotation.Column;
import cb.databaselib.annotation.UniqueSet;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The columns of a model class (its own and its superclasses' {@code @Column} fields) and the
 * SQL source they are read from: a table name, a join or a subquery with its values.
 */
public class TableInfo {
    private final String name;
    private final List<String> sourceArgs;
    private final Class<?> modelClass;
    private final List<ColumnInfo> columns;
    private final ColumnInfo uniqueColumn;
    private final String[] uniqueSet;

    TableInfo(String name, List<String> sourceArgs, Class<?> modelClass, DatabaseCore core) {
        this.name = name;
        this.sourceArgs = sourceArgs;
        this.modelClass = modelClass;
        List<Class<?>> hierarchy = new ArrayList<>();
        for (Class<?> c = modelClass; c != Object.class; c = c.getSuperclass()) {
            hierarchy.add(0, c);
        }
        List<ColumnInfo> columns = new ArrayList<>();
        for (Class<?> c : hierarchy) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    columns.add(new ColumnInfo(field, core));
                }
            }
        }
        this.columns = Collections.unmodifiableList(columns);
        this.uniqueColumn = findUniqueColumn(columns);
        UniqueSet set = modelClass.getAnnotation(UniqueSet.class);
        this.uniqueSet = set == null ? null : set.columns();
    }

    private TableInfo(String name, List<String> sourceArgs, TableInfo base, List<ColumnInfo> columns) {
        this.name = name;
        this.sourceArgs = sourceArgs;
        this.modelClass = base.modelClass;
        this.columns = columns;
        this.uniqueColumn = columns.contains(base.uniqueColumn) ? base.uniqueColumn : null;
        this.uniqueSet = null;
    }

    /**
     * The unique column is the primary key, or else the first {@code @Unique} column.
     */
    private static ColumnInfo findUniqueColumn(List<ColumnInfo> columns) {
        ColumnInfo unique = null;
        for (ColumnInfo column : columns) {
            if (column.isPrimaryKeyFlagSet()) return column;
            if (unique == null && column.isUniqueFlagSet()) unique = column;
        }
        return unique;
    }

    /**
     * Info of rows read from another source (a subquery), with some of these columns.
     */
    TableInfo derive(String name, List<String> sourceArgs, List<ColumnInfo> columns) {
        return new TableInfo(name, sourceArgs, this, columns);
    }

    public String getName() {
        return name;
    }

    List<String> getSourceArgs() {
        return sourceArgs;
    }

    public Class<?> getModelClass() {
        return modelClass;
    }

    public List<ColumnInfo> getColumns() {
        return columns;
    }

    /**
     * @return the column with this name, or null
     */
    public ColumnInfo getColumn(String name) {
        for (ColumnInfo column : columns) {
            if (column.getName().equals(name)) return column;
        }
        return null;
    }

    public ColumnInfo getUniqueColumn() {
        return uniqueColumn;
    }

    /**
     * The names of the columns of the {@code @UniqueSet}, or null.
     */
    String[] getUniqueSet() {
        return uniqueSet;
    }
}
