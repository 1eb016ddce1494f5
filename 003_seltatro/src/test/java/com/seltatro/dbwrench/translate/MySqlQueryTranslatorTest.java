package com.seltatro.dbwrench.translate;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/** A key listing typed for another server runs on MySQL as "show keys from". */
public class MySqlQueryTranslatorTest {

    @Test
    public void keyListingOfAnotherServerBecomesShowKeys() {
        // id 6 is the primary key listing of the SQL Server translator: sp_pkeys
        IQuery pkeys = new SqlQuery(6, "sp_pkeys orders", new ArrayList(Arrays.asList("orders")), "sp_pkeys");

        assertEquals("show keys from orders", new MySqlQueryTranslator().translate(pkeys, null).getQueryText());
    }
}
