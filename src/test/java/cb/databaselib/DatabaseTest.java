/*
 * Robolectric tests of the database library against a fresh Item table from setUp, where name is a
 * unique set. They cover select conditions, conflict strategies, transaction and list-insert
 * rollback, auto-increment keys, update and delete, and table recreation on a version change. The
 * names helper turns a query into a sorted list of names, so row order never matters.
 */
package cb.databaselib;

import android.app.Application;

import cb.databaselib.annotation.AutoIncrement;
import cb.databaselib.annotation.Column;
import cb.databaselib.annotation.PrimaryKey;
import cb.databaselib.annotation.TableName;
import cb.databaselib.annotation.UniqueSet;
import cb.databaselib.base.OnConflictStrategy;
import cb.databaselib.exception.OperationException;
import cb.databaselib.misc.ColumnCondition;
import cb.databaselib.misc.IModel;
import cb.databaselib.misc.UniqueObject;
import cb.databaselib.update.OnDatabaseUpdatePolicy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseTest {

    enum Kind { SMALL, BIG }

    /**
     * The unique set on name makes a second row with the same name a conflict, and the conflict
     * and rollback tests rely on this.
     */
    @TableName("items")
    @UniqueSet(columns = {"name"})
    static class Item extends UniqueObject {
        @Column("name")
        private String name;
        // Integer rather than int lets size hold null, which row d and the isNull conditions need.
        @Column("size")
        private Integer size;
        @Column("kind")
        private Kind kind;

        // ReflectionUtils.newInstance can still call this private no-argument constructor.
        private Item() {
        }

        Item(String name, Integer size, Kind kind) {
            this.name = name;
            this.size = size;
            this.kind = kind;
        }
    }

    @TableName("notes")
    static class Note implements IModel {
        /**
         * Every new Note starts with id 0, so the auto-increment key must be what keeps the two
         * inserted notes apart.
         */
        @Column("id")
        @PrimaryKey
        @AutoIncrement
        private int id;
        @Column("text")
        private String text;
    }

    private Application context;
    private Database database;
    private WritableTable<Item> items;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The name "test" with version 1 is reopened with version 2 in the version-change test.
        database = new DatabaseBuilder(context, "test", 1).addTable(Item.class).build();
        items = database.getTable(Item.class);
    }

    @Test
    public void conditionsSelectMatchingRows() throws OperationException {
        items.insert(Arrays.asList(new Item("a", 1, Kind.SMALL), new Item("b", 2, Kind.SMALL),
                new Item("c", 3, Kind.BIG), new Item("d", null, Kind.BIG)));

        assertEquals("[b]", names(where("size").equalsTo(2)));
        assertEquals("[c, d]", names(where("kind").equalsTo(Kind.BIG)));
        assertEquals("[a, c]", names(where("size").in(Arrays.asList(1, 3))));
        // Only b is left: a and c are in the list, and d's null size is left out as well.
        assertEquals("[b]", names(where("size").notIn(Arrays.asList(1, 3))));
        // Both ends are included, so sizes 2 and 3 give b and c.
        assertEquals("[b, c]", names(where("size").between(2, 3)));
        assertEquals("[d]", names(where("size").isNull()));
        // size <= 1 matches a, and the isNull branch adds d.
        assertEquals("[a, d]", names(where("size").lessThanOrEqualTo(1).or("size").isNull()));
        assertEquals("[c]", names(where("size").greaterThanOrEqualTo(2).and("kind").equalsTo(Kind.BIG)));
        // The subquery yields the names whose size lies between 2 and 3, that is b and c. The
        // outer in condition then selects those rows again.
        assertEquals("[b, c]", names(where("name").in(
                items.columnValues("name", (Expression) items.newColumnExpression("size").between(2, 3)))));
    }

    @Test
    public void uniqueSetMakesInsertOrReplaceReplaceAndIgnoreKeep() throws OperationException {
        // The first call inserts a with size 1, and the second replaces it with size 2.
        items.insertOrReplace(new Item("a", 1, Kind.SMALL));
        items.insertOrReplace(new Item("a", 2, Kind.SMALL));
        // IGNORE keeps the size-2 row, so one row with size 2 remains.
        items.insert(new Item("a", 3, Kind.SMALL), OnConflictStrategy.IGNORE);

        List<Item> all = items.selectAll();
        assertEquals(1, all.size());
        assertEquals(Integer.valueOf(2), all.get(0).size);
    }

    @Test
    public void failedTransactionRollsBackAndListInsertIsAtomic() throws OperationException {
        try {
            // The insert happens inside the transaction before the throw. The empty table checked
            // below shows it was undone.
            database.performTransaction(db -> {
                db.getTable(Item.class).insert(new Item("a", 1, Kind.SMALL), OnConflictStrategy.NONE);
                throw new OperationException("stop");
            });
            fail();
        } catch (OperationException expected) {
            // rolled back
        }
        try {
            // Alone, the first b would be accepted. The empty table afterwards shows the whole
            // list was rolled back.
            items.insert(Arrays.asList(new Item("b", 1, Kind.SMALL), new Item("b", 2, Kind.SMALL)));
            fail();
        } catch (OperationException expected) {
            // the duplicate breaks the unique set
        }
        assertTrue(items.selectAll().isEmpty());

        // A transaction that completes keeps its insert.
        database.performTransaction(db -> db.getTable(Item.class).insert(new Item("c", 1, Kind.SMALL), OnConflictStrategy.NONE));
        assertEquals(1, items.selectAll().size());
    }

    @Test
    public void intAutoIncrementKeyIsGivenOnInsert() throws OperationException {
        WritableTable<Note> notes = new DatabaseBuilder(context, "notes", 1).addTable(Note.class).build()
                .getTable(Note.class);

        notes.insert(Arrays.asList(new Note(), new Note()));

        assertEquals(2, notes.selectAll().size());
    }

    @Test
    public void updateAndDeleteChangeMatchingRows() throws OperationException {
        items.insert(Arrays.asList(new Item("a", 1, Kind.SMALL), new Item("b", 2, Kind.SMALL)));

        // The update changes only row a, and the returned count is 1.
        assertEquals(1, ((Update) items.update().where("name").equalsTo("a")).setValue("kind", Kind.BIG).execute());
        assertEquals("[a]", names(where("kind").equalsTo(Kind.BIG)));

        // executeSingle returns row b, which is then deleted.
        items.delete(Collections.singletonList(items.select().where("name").equalsTo("b").executeSingle()));
        assertEquals("[a]", names(items.select()));
    }

    @Test
    public void versionChangeRecreatesTablesWithThatPolicy() throws OperationException {
        items.insert(new Item("a", 1, Kind.SMALL), OnConflictStrategy.NONE);

        // Reopening the same database with a higher version and the recreate policy drops the row
        // inserted under version 1.
        Database updated = new DatabaseBuilder(context, "test", 2).addTable(Item.class)
                .setOnDatabaseUpdatePolicy(OnDatabaseUpdatePolicy.recreateTablesPolicy()).build();

        assertTrue(updated.getTable(Item.class).selectAll().isEmpty());
    }

    private ColumnCondition<Select<Item>> where(String column) {
        return items.select().where(column);
    }

    private static String names(Iterable<Item> select) {
        List<String> names = new ArrayList<>();
        for (Item item : select) {
            names.add(item.name);
        }
        // Sorting makes the comparison independent of the order in which rows come back.
        Collections.sort(names);
        return names.toString();
    }
}
