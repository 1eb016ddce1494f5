/*
 * Turns the editor's current selection into one range per row it touches, pairing each row start
 * from LineStartFinder with that row's end.
 */
package com.seltatro.dbwrenchgui.text.line;

import com.seltatro.coreclasses.element.Range;
import com.seltatro.dbwrenchgui.text.lexer.range.TextRange;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Utilities;

import org.openide.util.Exceptions;

public final class LineRangesFinder {

    private final LineStartFinder lineStartFinder;

    public LineRangesFinder() {
        lineStartFinder = new LineStartFinder();
    }

    /**
     * Each row end comes from Swing's Utilities.getRowEnd on the pane's laid-out rows. A start
     * that raises BadLocationException is reported and skipped, so the result can hold fewer
     * ranges than there were starts.
     */
    public List<Range> getSelectedTextLineRanges(final JEditorPane editorPane) {
        List<Integer> lineStarts = lineStartFinder.getSelectedTextLineStarts(editorPane);
        List<Range> lineRanges = new ArrayList<>();

        for (int start : lineStarts) {
            final int end;
            try {
                end = Utilities.getRowEnd(editorPane, start);
                Range lineRange = new Range(start, end);
                lineRanges.add(lineRange);
            } catch (BadLocationException ex) {
                Exceptions.printStackTrace(ex);
            }
        }

        return lineRanges;
    }


    private TextRange getSelectedRange(JEditorPane editorPane) {
        return new TextRange(editorPane.getSelectionStart(), editorPane.getSelectionEnd());
    }


}
