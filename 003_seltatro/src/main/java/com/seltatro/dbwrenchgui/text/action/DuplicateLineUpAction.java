/*
 * Duplicates the lines touched by the selection and inserts the copy directly above them. The
 * copied text runs from just before the first line to the end of the last one. It therefore
 * carries its own line break, or gets one appended when the block starts the document.
 */
package com.seltatro.dbwrenchgui.text.action;

import com.seltatro.coreclasses.element.Range;
import com.seltatro.dbwrenchgui.text.line.LineRangesFinder;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JEditorPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public final class DuplicateLineUpAction extends AbstractAction {

    private final LineRangesFinder lineRangeFinder = new LineRangesFinder();

    private final JEditorPane editorPane;

    public DuplicateLineUpAction(JEditorPane editorPane) {
        this.editorPane = editorPane;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        List<Range> selectedLineRanges = lineRangeFinder.getSelectedTextLineRanges(editorPane);

        if (!selectedLineRanges.isEmpty()) {

            int blockStart = selectedLineRanges.get(0).getStart();

            // Taking the preceding break into the copy and inserting at that same offset puts the
            // copy in front of the original lines.
            if (blockStart > 0) {
                // include the line break just above the first line
                blockStart--;
            }

            int blockEnd = selectedLineRanges.get(selectedLineRanges.size() - 1).getEnd();

            int blockLength = blockEnd - blockStart;

            try {

                Document document = editorPane.getDocument();

                String copyText = document.getText(blockStart, blockLength);

                // This tests the original start, not blockStart. A line starting at offset 1 also
                // ends up with blockStart 0, but there the copy already begins with a break and
                // must not get a second one.
                if (selectedLineRanges.get(0).getStart() == 0) {
                    // no break above the first line, so end the copy with one instead
                    copyText = copyText + "\n";
                }

                document.insertString(blockStart, copyText, null);

            } catch (BadLocationException e1) {
                // do nothing
            }
        }
    }
}
