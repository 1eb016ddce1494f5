package com.seltatro.dbwrenchgui.sub.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 * Executing the statement at the caret: the finder picks the statement the caret stands in out of
 * several delimited ones.
 */
public class StatementFinderTest {

    @Test
    public void findsTheStatementAtTheCaret() {
        String text = "select 1; select 2;\nselect 3";
        // Caret 3 stands in "select 1", caret 12 in " select 2"; the statements come back trimmed.
        assertEquals("select 1", StatementFinder.findCurrentStatement(text, 3).get());
        assertEquals("select 2", StatementFinder.findCurrentStatement(text, 12).get());
        // The last statement needs no delimiter.
        assertEquals("select 3", StatementFinder.findCurrentStatement(text, text.length()).get());
        assertEquals("no delimiter", StatementFinder.findCurrentStatement("no delimiter", 0).get());
        // Empty text gives an empty Optional, not an empty statement.
        assertFalse(StatementFinder.findCurrentStatement("", 0).isPresent());
    }

    @Test
    public void findsTheLastStatementWithTheCaretAfterItsDelimiter() {
        String text = "select 1;\nselect 2;";
        // A caret after the last delimiter picks the statement before it, not the empty text that
        // follows.
        assertEquals("select 2", StatementFinder.findCurrentStatement(text, text.length()).get());
    }
}
