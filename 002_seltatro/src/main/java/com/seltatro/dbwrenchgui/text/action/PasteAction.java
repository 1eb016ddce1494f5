/*
 * Swing action that inserts text from the system clipboard into an editor pane at the caret. Its
 * enabled state depends on whether the clipboard offers the string flavor; this is checked at
 * construction and again whenever refreshEnabled is called. actionPerformed reads the clipboard
 * through getData, which yields null when the text can't be read, and inserts the resulting string
 * into the pane's document.
 */
package com.seltatro.dbwrenchgui.text.action;

import com.seltatro.dbwrenchgui.GuiConstants;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JEditorPane;
import javax.swing.text.BadLocationException;

import org.openide.util.Exceptions;

public class PasteAction extends AbstractAction {

    private final JEditorPane editorPane;
    private static final DataFlavor DATA_FLAVOR = DataFlavor.stringFlavor;

    public PasteAction(JEditorPane editorPane) {
        this.putValue(Action.NAME, GuiConstants.PASTE);
        // Enabled state is read here and again by refreshEnabled before the menu shows.
        this.refreshEnabled();
        this.editorPane = editorPane;
    }

    /**
     * Enables the action when the clipboard holds text.
     */
    public void refreshEnabled() {
        this.setEnabled(hasData());
    }

    private static boolean hasData() {
        return getClipboard().isDataFlavorAvailable(DATA_FLAVOR);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            Object value = getData();
            // getData returns null when the clipboard no longer holds a string or reading it
            // fails, so nothing is inserted.
            if (value == null) {
                return;
            }
            int pos = editorPane.getCaretPosition();
            // Inserts at the caret without removing any selected text, and null attributes leave
            // styling to the document.
            editorPane.getDocument().insertString(pos, value.toString(), null);

        } catch (BadLocationException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    private static Object getData() {

        try {
            Clipboard cb = PasteAction.getClipboard();
            return cb.getData(DATA_FLAVOR);
        } catch (UnsupportedFlavorException | IOException ex) {
            Exceptions.printStackTrace(ex);
            return null;
        }
    }

    private static Clipboard getClipboard() {
        return Toolkit.getDefaultToolkit().
                getSystemClipboard();
    }
}
