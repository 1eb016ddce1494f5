package com.seltatro.dbwrenchgui.text.action;

import com.seltatro.dbwrenchgui.text.line.LineStartFinder;

import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JEditorPane;
import javax.swing.text.BadLocationException;

/**
 * Prefixes every line touched by the selection with the SQL line comment marker, one insert per
 * line.
 */
public class CommentAction extends AbstractAction {

    private final LineStartFinder lineStartFinder = new LineStartFinder();
    private final JEditorPane editorPane;
    /**
     * UncommentAction matches this exact text, so changing it changes what can be uncommented.
     */
    public static final String COMMENT_TEXT = "-- ";

    public CommentAction(JEditorPane editorPane) {
        this.editorPane = editorPane;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        List<Integer> lineStarts = lineStartFinder.getSelectedTextLineStarts(editorPane);

        // work bottom to top so earlier inserts don't shift the later line starts
        Collections.reverse(lineStarts);

        for (Integer lineStart : lineStarts) {

            // A failed insert for one line is ignored and the remaining lines are still processed.
            try {
                // insert the comment at the start of the line
                editorPane.getDocument().insertString(lineStart, COMMENT_TEXT, null);
            } catch (BadLocationException e1) {
                // do nothing
            }
        }
    }
}
