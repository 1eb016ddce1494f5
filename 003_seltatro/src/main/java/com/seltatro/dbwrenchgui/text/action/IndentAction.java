/*
 * Indents each line touched by the selection by inserting spaces at its start. Lines are handled
 * bottom to top, and a bad offset only skips that line. The indent text comes from getIndentText,
 * which reads the "editor.indent" option on every call. UnindentAction uses the same method, so
 * both actions add and remove identical text.
 */
package com.seltatro.dbwrenchgui.text.action;

import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.dbwrenchgui.text.line.LineStartFinder;
import com.seltatro.dbwrenchgui.text.option.EditOptionSvr;

import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JEditorPane;
import javax.swing.text.BadLocationException;

public final class IndentAction extends AbstractAction {

    private final LineStartFinder lineStartFinder = new LineStartFinder();
    private final JEditorPane editorPane;

    public IndentAction(JEditorPane editorPane) {
        this.editorPane = editorPane;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        List<Integer> lineStarts = lineStartFinder.getSelectedTextLineStarts(editorPane);

        // work bottom to top so earlier inserts don't shift the later line starts
        Collections.reverse(lineStarts);

        // Built once per run, before the loop, so every line in one run gets the same string.
        String indentText = getIndentText();

        for (Integer lineStart : lineStarts) {

            try {
                // insert the indent at the start of the line
                editorPane.getDocument().insertString(lineStart, indentText, null);
            } catch (BadLocationException e1) {
                // do nothing
            }
        }
    }

    /**
     * Builds a string of spaces whose length is the integer option "editor.indent". A value of 4
     * yields four spaces. A value of 0 or less skips the loop and yields an empty string, so
     * inserting it adds nothing visible.
     */
    static String getIndentText() {
        IOptionMgr editOptionMgr = EditOptionSvr.getEditOptionMgr();
        int indentLength = editOptionMgr.getIntValue("editor.indent");

        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0; i < indentLength; i++) {
            stringBuilder.append(" ");
        }

        return stringBuilder.toString();
    }
}
