/*
 * Deletes the lines touched by the selection or caret as one block in a single remove call.
 * LineRangesFinder supplies the line ranges. Only the first range's start and the last range's end
 * are read, so the list is taken to be in document order.
 */
package com.seltatro.dbwrenchgui.text.action;

import com.seltatro.coreclasses.element.Range;
import com.seltatro.dbwrenchgui.text.line.LineRangesFinder;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JEditorPane;
import javax.swing.text.BadLocationException;

public final class DeleteLineAction extends AbstractAction {

    private final LineRangesFinder lineRangeFinder = new LineRangesFinder();

    private final JEditorPane editorPane;

    public DeleteLineAction(JEditorPane editorPane) {
        this.editorPane = editorPane;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        List<Range> selectedLineRanges = lineRangeFinder.getSelectedTextLineRanges(editorPane);

        if (!selectedLineRanges.isEmpty()) {

            int blockStart = selectedLineRanges.get(0).getStart();

            // Starting one character earlier also removes the line break above the block, so no
            // blank line is left behind. For example, a first line starting at offset 3 makes the
            // removal start at 2; at offset 0 there is nothing to step back over.
            if (blockStart > 0) {
                // remove the line break just above the first line
                blockStart--;
            }

            int blockEnd = selectedLineRanges.get(selectedLineRanges.size() - 1).getEnd();

            int blockLength = blockEnd - blockStart;

            try {
                // A BadLocationException is swallowed, so an out-of-range block is skipped without
                // any message.
                editorPane.getDocument().remove(blockStart, blockLength);
            } catch (BadLocationException e1) {
                // do nothing
            }
        }
    }
}
