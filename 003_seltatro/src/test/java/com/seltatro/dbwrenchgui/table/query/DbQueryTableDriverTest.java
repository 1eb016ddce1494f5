/*
 * Builds a database holding two queries and checks that the query table driver reports DbQuery's
 * class name and returns one row per query, in the order the queries were added, with the name in
 * column 1.
 */
package com.seltatro.dbwrenchgui.table.query;

import static org.junit.Assert.assertEquals;

import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrenchgui.db.query.objects.query.DbQuery;

import org.junit.Test;

/** The query table of a database lists its queries. */
public class DbQueryTableDriverTest {

    @Test
    public void listsTheQueriesOfTheDatabase() {
        Database db = new Database("shop");
        db.add(new DbQuery("bigOrders"));
        db.add(new DbQuery("customers"));

        DbQueryTableDriver driver = new DbQueryTableDriver(db);
        Object[][] rows = driver.getDataMatrix();

        assertEquals(DbQuery.getClassName(), driver.getIdfClassName());
        assertEquals(2, rows.length);
        assertEquals("bigOrders", rows[0][1]);
        assertEquals("customers", rows[1][1]);
    }
}
