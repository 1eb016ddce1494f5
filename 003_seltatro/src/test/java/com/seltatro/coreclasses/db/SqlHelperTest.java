package com.seltatro.coreclasses.db;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The SET items of an UPDATE: a text is written as one quoted literal, whatever it holds.
 */
public class SqlHelperTest {

    @Test
    public void quotesATextHoldingAQuote() {
        assertEquals("\n\tname = \"say \"\"hi\"\"\", ", SqlHelper.getUpdateLine("name", "say \"hi\""));
    }
}
