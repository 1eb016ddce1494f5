/*
 * Builds an Artist table whose two-column primary key and a unique constraint share the Code
 * column. It tries to remove that column, expects an IllegalArgumentException, and then checks
 * that the key still lists both columns.
 */
package com.seltatro.dbwrench.object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.seltatro.dbwrench.object.table.constraint.UniqueConstraint;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * A column remove that is refused leaves the table's primary key as it was.
 */
public class TableColumnRemoveTest {

    @Test
    public void refusedRemoveOfAUniqueKeyColumnKeepsThePrimaryKey() throws Exception {
        Table table = new Table("Artist");
        table.add(new Column("Id", Types.INTEGER, null, false));
        table.add(new Column("Code", Types.INTEGER, null, false));
        // Code is in both the key and the unique constraint, so a remove that changed the key
        // before refusing would show below.
        table.setPrimaryKey(new PrimaryKey("pkArtist", new ArrayList<>(Arrays.asList("Id", "Code"))));
        table.add(new UniqueConstraint(table, Arrays.asList(table.getColumn("Code")), "uqArtistCode"));

        try {
            // The column is removed through the table's generic remove, by class name and column
            // name.
            table.remove(Column.getClassName(), "Code");
            fail("a column in a unique constraint must not be removed");
        } catch (IllegalArgumentException expected) {
            // refused, as the unique constraint still uses the column
        }

        // The whole list is compared in order, so a dropped or reordered key column fails.
        assertEquals(Arrays.asList("Id", "Code"), table.getPrimaryKey().getKeyColumnNames());
    }
}
