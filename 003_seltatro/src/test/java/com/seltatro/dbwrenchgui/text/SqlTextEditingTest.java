package com.seltatro.dbwrenchgui.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seltatro.coreclasses.display.Colors;
import com.seltatro.dbwrenchgui.text.action.EditorColorCodeAction;
import com.seltatro.dbwrenchgui.text.lexer.lexer.LexerCtrl;
import com.seltatro.dbwrenchgui.text.lexer.token.CommentToken;
import com.seltatro.dbwrenchgui.text.lexer.token.IToken;
import com.seltatro.dbwrenchgui.text.lexer.token.KeywordToken;
import com.seltatro.dbwrenchgui.text.lexer.token.NumberToken;
import com.seltatro.dbwrenchgui.text.lexer.token.SingleQuoteToken;
import com.seltatro.dbwrenchgui.text.undo.UndoableEditListenerImpl;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextPane;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.Test;

/**
 * The SQL text of the editor: tokenizing a statement, colour coding it, and undoing typing while
 * colour coding stays out of the undo history.
 */
public class SqlTextEditingTest {

    /**
     * One statement covers each token kind. The trailing "x" puts text after the line comment, so
     * the comment's end is checked away from the end of the text.
     */
    private static final String SQL = "SELECT name FROM t WHERE id = 42 AND s = 'a b' -- note\nx";

    @Test
    public void lexerTokenizesAStatement() {
        // Tokens carry only text ranges. The test compares the substrings they cover.
        List<IToken> tokens = new LexerCtrl().lex(SQL);

        // Keyword tokens come grouped by keyword, in the keyword list's (alphabetical) order.
        assertEquals(list("AND", "FROM", "SELECT", "WHERE"), texts(SQL, tokens, KeywordToken.class));
        // Only the literal counts as a number: "id" and "t" are not numbers.
        assertEquals(list("42"), texts(SQL, tokens, NumberToken.class));
        // A quoted span takes the whitespace beside its quotes in.
        assertEquals(list(" 'a b' "), texts(SQL, tokens, SingleQuoteToken.class));
        // A line comment runs through the line break, and no further.
        assertEquals(list("-- note\n"), texts(SQL, tokens, CommentToken.class));
    }

    @Test
    public void lexerSpansAtTheEndOfTheText() {
        // One lexer serves three texts, so each expectation also requires that nothing carries
        // over from one lex call to the next.
        LexerCtrl lexer = new LexerCtrl();
        // An unterminated block comment runs to the end of the text.
        String open = "a /* open";
        // The "a " before the opener stays outside the comment.
        assertEquals(list("/* open"), texts(open, lexer.lex(open), CommentToken.class));
        // A quote with no partner makes no span; keywords inside words are no keywords.
        String words = "it's selected";
        List<IToken> tokens = lexer.lex(words);
        // The lone apostrophe of "it's" has no closing quote.
        assertTrue(texts(words, tokens, SingleQuoteToken.class).isEmpty());
        // "selected" starts with a keyword's letters but is one word, so it yields no keyword.
        assertTrue(texts(words, tokens, KeywordToken.class).isEmpty());
        // Two block comments are two tokens, each ending at its own close.
        String two = "/*a*/ x /*b*/";
        assertEquals(list("/*a*/", "/*b*/"), texts(two, lexer.lex(two), CommentToken.class));
    }

    @Test
    public void colourCodingColoursTokensAndIsNotUndone() {
        // The pane starts empty, so undoing the text set below leaves "".
        JTextPane pane = new JTextPane();
        UndoableEditListenerImpl undoListener = new UndoableEditListenerImpl();
        // The listener goes on before setText, so setting the text becomes an undoable edit.
        pane.getDocument().addUndoableEditListener(undoListener);
        pane.setText(SQL);

        // The action is run directly with no event.
        new EditorColorCodeAction(pane, undoListener).actionPerformed(null);

        StyledDocument doc = pane.getStyledDocument();
        // indexOf finds the first character of each token. Each searched text occurs once in SQL,
        // so that character lies inside the intended token.
        assertEquals(Colors.getBlueEditor(), colorAt(doc, SQL.indexOf("FROM")));
        assertEquals(Colors.getGrayEditor(), colorAt(doc, SQL.indexOf("note")));
        assertEquals(Colors.getOrangeEditor(), colorAt(doc, SQL.indexOf("a b")));
        assertEquals(Colors.getGreenEditor(), colorAt(doc, SQL.indexOf("42")));

        // Ctrl+Z undoes the text set in the pane; the colouring made after it is no separate
        // step of the history.
        KeyEvent ctrlZ = new KeyEvent(pane, KeyEvent.KEY_RELEASED, 0, InputEvent.CTRL_DOWN_MASK,
                KeyEvent.VK_Z, 'z');
        // A key release of Z with Ctrl down is the event the undo control acts on here.
        undoListener.getUndoCtrl().checkInvokeAction(ctrlZ);
        assertEquals("", pane.getText());
        // Undo is disabled after one step. So the colour coding added no edit of its own to the
        // history.
        assertFalse(undoListener.getUndoCtrl().getUndoAction().isEnabled());
        // The undone text can be redone.
        assertTrue(undoListener.getUndoCtrl().getRedoAction().isEnabled());
    }

    private static Color colorAt(StyledDocument doc, int pos) {
        // The character element is the run holding the character at pos. Its foreground is the
        // colour that character shows.
        return StyleConstants.getForeground(doc.getCharacterElement(pos).getAttributes());
    }

    /** The text each token of the kind covers, in lexer order. */
    private static List<String> texts(String text, List<IToken> tokens, Class<?> kind) {
        List<String> texts = new ArrayList<String>();
        for (IToken token : tokens) {
            if (kind.isInstance(token)) {
                // Ranges are used as substring bounds, so a token's end is exclusive. For example,
                // "42" at 30 has range 30 to 32.
                texts.add(text.substring(token.getTextRange().getStart(), token.getTextRange().getEnd()));
            }
        }
        return texts;
    }

    /**
     * An ArrayList, so assertEquals compares it element by element with the lists texts builds.
     */
    private static List<String> list(String... items) {
        List<String> list = new ArrayList<String>();
        for (String item : items) {
            list.add(item);
        }
        return list;
    }
}
