/*
 * Base model holding a long id mapped to column "id", annotated as auto-incrementing primary key;
 * only subclasses and the package can setId.
 */
package cb.databaselib.misc;

import cb.databaselib.annotation.AutoIncrement;
import cb.databaselib.annotation.Column;
import cb.databaselib.annotation.PrimaryKey;

public class UniqueObject implements IModel {
    public static final String ID = "id";

    @PrimaryKey
    @AutoIncrement
    @Column(ID)
    protected long id;

    public long getId() {
        return id;
    }

    protected void setId(long id) {
        this.id = id;
    }
}
