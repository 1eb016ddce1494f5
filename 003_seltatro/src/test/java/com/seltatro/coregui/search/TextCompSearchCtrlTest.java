/*
 * Feeds TextCompSearchCtrl a JTextArea whose document reports its edits to a
 * BasicUndoEditListener, and takes search options from the search option manager of a
 * BasicOptionMgrSvr that setUp creates again before each test.
 */
package com.seltatro.coregui.search;

import static org.junit.Assert.assertEquals;

import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coreclasses.option.IOptionMgrSvr;
import com.seltatro.coregui.option.BasicOptionMgrSvr;
import com.seltatro.coregui.undo.BasicUndoEditListener;

import javax.swing.JTextArea;

import org.junit.Before;
import org.junit.Test;

/**
 * Find and replace in a SQL text, as the SQL communicator's search dialog does it.
 */
public class TextCompSearchCtrlTest {
    private static final String SQL = "select name, surname from person where Name = 'name'";

    private JTextArea area_;
    private BasicUndoEditListener undo_;
    private TextCompSearchCtrl ctrl_;
    private IOptionMgr options_;

    @Before
    public void setUp() {
        area_ = new JTextArea(SQL);
        undo_ = new BasicUndoEditListener();
        area_.getDocument().addUndoableEditListener(undo_);
        ctrl_ = new TextCompSearchCtrl(area_, undo_);
        options_ = new BasicOptionMgrSvr().getOptionMgr(IOptionMgrSvr.SEARCH_OPTION_MGR);
    }

    @Test
    public void replaceAllWholeWordsThenUndoRestoresTheText() {
        options_.setBoolValue("search.whole.word.only", true);
        ctrl_.replaceAll("name", "title", options_);
        // "surname" is no whole word match; case is ignored by default.
        assertEquals("select title, surname from person where title = 'title'", area_.getText());

        // One undo restores all three replacements, so replaceAll is recorded as a single edit.
        undo_.getUndoAction().actionPerformed(null);
        assertEquals(SQL, area_.getText());
        undo_.getRedoAction().actionPerformed(null);
        assertEquals("select title, surname from person where title = 'title'", area_.getText());
    }

    @Test
    public void matchCaseAndFindNextFromTheCaret() {
        options_.setBoolValue("search.match.case", true);
        ctrl_.replaceAll("Name", "n", options_);
        // With match case on, only the capital Name is replaced.
        assertEquals("select name, surname from person where n = 'name'", area_.getText());

        options_.setBoolValue("search.match.case", false);
        area_.setCaretPosition(0);
        ctrl_.findNext("NAME", options_);
        // "select " is 7 characters, so the first name starts at 7, where the caret ends.
        assertEquals(7, area_.getCaretPosition());
        // a repeated find goes on past the match at the caret: "surname"
        ctrl_.findNext("NAME", options_);
        // indexOf gives 16 here: the name inside surname starts at 13 + 3.
        assertEquals(area_.getText().indexOf("name", 8), area_.getCaretPosition());
    }

    @Test
    public void repeatedReplaceNextTakesTheHighlightedMatch() {
        area_.setText("select a from t where a = 1 or a = 2");
        area_.setCaretPosition(0);
        // Selects the first a, at index 7.
        ctrl_.findNext("a", options_);
        ctrl_.replaceNext("a", "ab", options_);
        // Goes on after the inserted ab, not into it, so it takes the a in where a = 1 and leaves
        // the last a.
        ctrl_.replaceNext("a", "ab", options_);
        assertEquals("select ab from t where ab = 1 or a = 2", area_.getText());
    }
}
