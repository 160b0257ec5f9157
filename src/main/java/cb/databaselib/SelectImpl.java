/*
 * Runs a select on one table and turns the returned cursor into a list through a pluggable reader.
 * ColumnCursorReader takes column 0 of every row through a type serializer. ModelCursorReader
 * builds model objects, but first walks the cursor once to gather foreign key values for each
 * referenced model class. It then runs one IN query per class and passes the loaded objects, in a
 * bundle, to the model serializer. The model path therefore reads the cursor twice, and each
 * reader that receives a cursor closes it.
 */
package cb.databaselib;

import android.database.Cursor;

import cb.databaselib.base.QueryParams;
import cb.databaselib.exception.OperationException;
import cb.databaselib.log.PerformanceTimer;
import cb.databaselib.misc.IModel;
import cb.databaselib.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Represents a select operation run on a single database table.
 */
final class SelectImpl<T> extends Select<T> {
    /**
     * Used to map each record of the query resultset to some object instance.
     */
    private final ICursorReader<T> cursorReader;

    SelectImpl(Table table,
               ICursorReader<T> cursorReader,
               List<ColumnInfo> allColumns) {
        super(table, allColumns);
        this.cursorReader = cursorReader;
    }

    @Override
    protected List<T> doExecute(QueryParams params) throws OperationException {
        // The timing interval covers both the query and the conversion of rows into objects.
        PerformanceTimer.startInterval("select");

        Cursor cursor = getDataAdapter().performQuery(params);
        List<T> list = cursorReader.readObjects(cursor);

        // ModelCursorReader returns null when it receives a null cursor, so this keeps the result
        // a list, empty in that case.
        if (list == null) { list = Collections.emptyList(); }

        PerformanceTimer.endInterval();
        return list;
    }

    /**
     * Internal utility that turns a cursor to a List of objects.
     */
    interface ICursorReader<T> {
        /**
         * Creates objects from cursor records.
         */
        List<T> readObjects(Cursor cursor) throws OperationException;
    }

    /**
     * Uses a {@link TypeSerializer} to map cursor columns to objects.
     */
    static class ColumnCursorReader<C> implements ICursorReader<C> {
        private final TypeSerializer<C> typeSerializer;

        ColumnCursorReader(TypeSerializer<C> typeSerializer) {
            this.typeSerializer = typeSerializer;
        }

        @Override
        public List<C> readObjects(Cursor cursor) throws OperationException {
            try {
                // A false moveToFirst means no rows, and the finally block still closes the
                // cursor. readAllValues uses a do-while, so it needs the cursor already on the
                // first row.
                if (!cursor.moveToFirst()) { return Collections.emptyList(); }
                return readAllValues(cursor);
            }
            finally {
                cursor.close();
            }
        }

        private List<C> readAllValues(Cursor cursor) {
            List<C> list = new ArrayList<C>();

            do {
                // Only column 0 is read, so each row yields exactly one value whatever else the
                // query returns.
                C o = typeSerializer.getValue(cursor, 0);
                list.add(o);

            } while (cursor.moveToNext());
            return list;
        }
    }

    /**
     * Uses a {@link ModelSerializer} to map database columns to declared object attributes.
     */
    static class ModelCursorReader<T extends IModel> implements ICursorReader<T> {
        /**
         * Maps each column to its position in the result, in the order TableInfo lists the
         * columns. For example, the third listed column maps to index 2, so cursor columns must
         * follow that same order.
         */
        private final Map<ColumnInfo, Integer> indexes =
                new HashMap<ColumnInfo, Integer>();
        private final ModelSerializer<T> modelSerializer;
        private final Table owner;

        ModelCursorReader(Table owner,
                          ModelSerializer<T> modelSerializer) {
            this.modelSerializer = modelSerializer;
            this.owner = owner;

            // Indexes are built once here and reused for every readObjects call on this reader.
            initColumnIndexes(owner.getTableInfo());
        }

        private void initColumnIndexes(TableInfo tableInfo) {
            int i = 0;
            for (ColumnInfo column : tableInfo.getColumns()) {
                indexes.put(column, i++);
            }
        }

        @Override
        public List<T> readObjects(Cursor cursor) throws OperationException {
            List<T> list = null;
            if (cursor != null) {
                try {
                    // Referenced rows are loaded before any model is built, so cursorToModels can
                    // resolve references from the bundle.
                    ReferencedObjectsBundle referencedObjectsBundle =
                            readReferencedObjects(cursor);
                    list = modelSerializer.cursorToModels(cursor, indexes, referencedObjectsBundle);
                }
                finally {
                    cursor.close();
                }
            }
            return list;
        }

        private ReferencedObjectsBundle readReferencedObjects(Cursor cursor)
                throws OperationException {
            Collection<ReferencedObjectsReader> readers = createReferencedObjectsReaders();
            ReferencedObjectsBundle referencedObjectsBundle = new ReferencedObjectsBundle();

            // If no column is a reference, the cursor is left untouched and an empty bundle is
            // returned.
            if (!readers.isEmpty() && cursor.moveToFirst()) {
                do {
                    for (ReferencedObjectsReader reader : readers) {
                        reader.readKeyValues(cursor);
                    }
                } while (cursor.moveToNext());

                // Queries run only after every row's keys are collected, giving one extra query
                // per referenced class instead of one per row.
                for (ReferencedObjectsReader reader : readers) {
                    reader.readReferencedObjects(referencedObjectsBundle);
                }
            }
            return referencedObjectsBundle;
        }

        /**
         * Collect objects needed to extract table records referenced by current table records.
         */
        private Collection<ReferencedObjectsReader> createReferencedObjectsReaders() {
            Map<Class<? extends IModel>, ReferencedObjectsReader> map =
                    new HashMap<Class<? extends IModel>, ReferencedObjectsReader>();
            DatabaseCore core = owner.getDatabaseCore();
            // Readers are grouped by referenced class. For example, columns at indexes 3 and 5
            // that both reference the same class share one reader with indexes [3, 5] and one
            // query. That reader's serializer and reference come from the first such column met.
            for (ColumnInfo column : indexes.keySet()) {
                if (column.isReferenceToTable()) {
                    Class<? extends IModel> referencedTable = column.getReferencedTable();
                    ReferencedObjectsReader reader = map.get(referencedTable);
                    if (reader == null) {
                        map.put(referencedTable, new ReferencedObjectsReader(core, column,
                                                                             indexes.get(column)));
                    }
                    else {
                        reader.addColumnIndex(indexes.get(column));
                    }
                }
            }
            return map.values();
        }
    }

    /**
     * Reads table records referenced by table being queried.
     */
    private static class ReferencedObjectsReader {
        private final List<Integer> columnIndexes = new LinkedList<Integer>();
        private final DatabaseCore core;
        private final TypeSerializer<?> serializer;
        private final ColumnInfo.ReferenceInfo reference;
        /**
         * A set removes duplicates, so a key that appears in many rows is sent to the IN query
         * only once.
         */
        private final Set<Object> keyValues = new HashSet<Object>();

        ReferencedObjectsReader(DatabaseCore core, ColumnInfo column, Integer initialIndex) {
            this.core = core;
            this.columnIndexes.add(initialIndex);
            this.serializer = core.getSerializers().getTypeSerializer(column.getFieldType());
            this.reference = column.getReference();
        }

        void addColumnIndex(Integer index) {
            columnIndexes.add(index);
        }

        /**
         * Collect values for reference keys for some table.
         */
        void readKeyValues(Cursor cursor) {
            for (int index : columnIndexes) {
                // Null cells are skipped, so a missing reference adds no value to the IN list.
                if (!cursor.isNull(index)) {
                    Object value = serializer.getValue(cursor, index);
                    keyValues.add(value);
                }
            }
        }

        /**
         * Query database to read all rows needed to resolve reference relations for some
         * column.
         */
        void readReferencedObjects(ReferencedObjectsBundle referencedObjectsBundle)
                throws OperationException {
            // With no keys collected, no query runs and the bundle gets nothing for this class.
            if (!keyValues.isEmpty()) {
                Class<? extends IModel> referencedModelClass = reference.getModelClass();
                Table referencedTable =
                        core.getTablesFactory().createTable(referencedModelClass);

                Select<? extends IModel> select = referencedTable.select();
                String referencedField = reference.getForeignColumn().getName();
                // Every collected key is passed to a single IN condition on the referenced table's
                // foreign column.
                List<? extends IModel> list = select.where(referencedField).in(keyValues)
                                                    .execute();

                Field referenceKeyName = reference.getForeignColumn().getField();
                for (Object o : list) {
                    // The key is read back from each loaded object by reflection on the foreign
                    // column's field. Entries are stored by class and key, matching the values
                    // collected from the queried rows.
                    Object value = ReflectionUtils.getFieldValue(referenceKeyName, o);
                    referencedObjectsBundle.put(referencedModelClass, value, o);
                }
            }
        }
    }
}
