package com.seltatro.dbwrenchgui.table.popup;

import com.seltatro.dbwrenchgui.GuiConstants;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

/**
 * Action when right clicking on the results table, responsible for providing a
 * "copy cell" action: the selected cell's text goes to the system clip board.
 *
 */
public class CopyCellAction extends AbstractAction {

	/**
	 * Result table with cells that may be copied.
	 */
	private final JTable table;

	/**
	 * @param table Result table with cells that may be copied.
	 */
	public CopyCellAction(JTable table) {
		super();
		this.table = table;
		putValue(NAME, GuiConstants.COPY_CELL);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// With several cells selected, the first selected row and the first selected column are
		// used.
		final int row = table.getSelectedRow();
		final int col = table.getSelectedColumn();
		// With no cell selected nothing is copied.
		if(row < 0 || col < 0) {
			return;
		}
		// row and col are view indexes, passed on as such.
		final StringSelection stringSelection = new StringSelection(JTableUtil.getCellText(table, row, col));
		final Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
		// A null owner means no notice when the clipboard contents are replaced.
		cb.setContents(stringSelection, null);
	}
}
