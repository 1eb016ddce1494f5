/*
 * Collects the distinct start offsets of the rows that the editor's selection touches, in order of
 * first appearance.
 */
package com.seltatro.dbwrenchgui.text.line;

import com.seltatro.dbwrenchgui.text.lexer.range.TextRange;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Utilities;

import org.openide.util.Exceptions;

public final class LineStartFinder {

    public LineStartFinder() {

    }


    public List<Integer> getSelectedTextLineStarts(final JEditorPane editorPane) {
        TextRange textRange = getSelectedRange(editorPane);
        List<Integer> lineStarts = new ArrayList<>();
        final int end = textRange.getEnd();

        // Visits every offset from selection start to end inclusive, so a bare caret still yields
        // its own row. For example, selection 3..12 over rows starting at 0 and 10 maps offsets
        // 3..9 to 0 and 10..12 to 10, giving [0, 10].
        for (int i = textRange.getStart(); i <= end; ++i) {
            try {
                int start = Utilities.getRowStart(editorPane, i);
                // The contains check keeps each row start once, but it scans the list for every
                // offset.
                if (!lineStarts.contains(start)) {
                    lineStarts.add(start);
                }
            } catch (BadLocationException ex) {
                Exceptions.printStackTrace(ex);
            }
        }

        return lineStarts;
    }


    private TextRange getSelectedRange(JEditorPane editorPane) {
        return new TextRange(editorPane.getSelectionStart(), editorPane.getSelectionEnd());
    }


}
