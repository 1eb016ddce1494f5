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
 * "copy column name" action
 *
 *
 */
public class CopyColumnNameAction extends AbstractAction {

	/**
	 * Result table with cells that may be copied.
	 */
	private final JTable table;

	/**
	 * Action when right clicking on the results table, responsible for
	 * providing a "copy column name" action
	 *
	 * @param table Result table with cells that may be copied.
	 */
	public CopyColumnNameAction(JTable table) {
		super();
		this.table = table;
		putValue(NAME, GuiConstants.COPY_COLUMN_NAME);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		final int col = table.getSelectedColumn();
		// With no column selected nothing is copied and the clipboard is unchanged.
		if(col < 0) {
			return;
		}
		// Copies the column's header name, not a cell value.
		final StringSelection stringSelection = new StringSelection(table.getColumnName(col));
		final Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
		cb.setContents(stringSelection, null);
	}
}
