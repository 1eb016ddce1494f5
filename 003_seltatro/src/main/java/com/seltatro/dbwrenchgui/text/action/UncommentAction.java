/*
 * Removes the comment prefix that CommentAction inserts from each line touched by the selection,
 * working bottom to top. A line changes only when its first three characters exactly equal that
 * prefix. An indented comment, or "--" without the trailing space, is therefore left alone.
 */
package com.seltatro.dbwrenchgui.text.action;

import com.seltatro.dbwrenchgui.text.line.LineStartFinder;

import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JEditorPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public final class UncommentAction extends AbstractAction {

    private final LineStartFinder lineStartFinder = new LineStartFinder();
    private final JEditorPane editorPane;
    private static final String SEARCH_TEXT = CommentAction.COMMENT_TEXT;

    public UncommentAction(JEditorPane editorPane) {
        this.editorPane = editorPane;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        List<Integer> lineStarts = lineStartFinder.getSelectedTextLineStarts(editorPane);

        // work bottom to top so earlier removals don't shift the later line starts
        Collections.reverse(lineStarts);

        Document doc = editorPane.getDocument();

        for (Integer lineStart : lineStarts) {
            try {
                int length = SEARCH_TEXT.length();

                // If fewer than three characters remain after a line start near the document end,
                // getText throws BadLocationException. The exception is caught inside the loop, so
                // only that line is skipped.
                String subString = doc.getText(lineStart, length);

                if (subString.equals(SEARCH_TEXT)) {
                    doc.remove(lineStart, length);
                }
            } catch (BadLocationException e1) {
                // do nothing
            }
        }
    }
}
