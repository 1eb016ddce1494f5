package com.seltatro.dbwrenchgui.table.popup;

import static org.junit.Assert.assertEquals;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/**
 * The copy actions of a results grid's popup menu put the selected cell, the selected row or the
 * column names on the clipboard.
 */
public class TablePopupCopyTest {

    @Test
    public void copyActionsPutGridTextOnTheClipboard() throws Exception {
        JTable table = new JTable(new DefaultTableModel(
                new Object[][] {{"1", "Ann"}, {"2", "Bob"}}, new Object[] {"id", "name"}));
        TablePopupListener popup = new TablePopupListener(table);

        // Selects row 1, column 1, the cell "Bob".
        table.changeSelection(1, 1, false, false);
        popup.getCopyCellAction().actionPerformed(null);
        assertEquals("Bob", clipboardText());

        new CopyRowAction(table).actionPerformed(null);
        // The row copy joins the row's cells with a bare comma.
        assertEquals("2,Bob", clipboardText());

        new CopyAllColumnNamesAction(table).actionPerformed(null);
        assertEquals("id,name", clipboardText());

        // With nothing selected, the cell and row copies leave the clipboard as it was.
        table.clearSelection();
        popup.getCopyCellAction().actionPerformed(null);
        new CopyRowAction(table).actionPerformed(null);
        // The clipboard still holds the names from the copy before.
        assertEquals("id,name", clipboardText());
    }

    private static String clipboardText() throws Exception {
        // This needs a system clipboard; in a headless environment getSystemClipboard throws
        // HeadlessException.
        return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
    }
}
