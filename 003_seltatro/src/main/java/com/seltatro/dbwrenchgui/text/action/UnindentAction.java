/*
 * Removes one indent from each line touched by the selection, working bottom to top. It reuses
 * IndentAction.getIndentText, so a line changes only if it begins with exactly that run of spaces.
 * Lines with fewer leading spaces, or with a tab, stay as they are.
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

public final class UnindentAction extends AbstractAction {

    private final LineStartFinder lineStartFinder = new LineStartFinder();
    private final JEditorPane editorPane;

    public UnindentAction(JEditorPane editorPane) {
        this.editorPane = editorPane;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        List<Integer> lineStarts = lineStartFinder.getSelectedTextLineStarts(editorPane);

        // work bottom to top so earlier removals don't shift the later line starts
        Collections.reverse(lineStarts);

        Document doc = editorPane.getDocument();

        String indentText = IndentAction.getIndentText();

        for (Integer lineStart : lineStarts) {
            try {
                // With an indent of 4, "    x" loses four spaces and "  x" is unchanged. A line
                // start too close to the document end makes getText throw, and that line is
                // skipped.
                int length = indentText.length();

                String subString = doc.getText(lineStart, length);

                if (subString.equals(indentText)) {
                    doc.remove(lineStart, length);
                }
            } catch (BadLocationException e1) {
                // do nothing
            }
        }
    }
}
