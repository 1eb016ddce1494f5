package com.seltatro.dbwrenchgui.table.popup;

import com.seltatro.dbwrenchgui.GuiConstants;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

/**
 * Copies all the current rows values as a comma separated string to the system
 * clip board.
 *
 *
 */
public class CopyRowAction extends AbstractAction {

	/**
	 * Result table with cells that may be copied.
	 */
	private final JTable table;

	/**
	 * Action when right clicking on the results table, responsible for
	 * providing a "copy row" action
	 *
	 * @param table Result table with cells that may be copied.
	 */
	public CopyRowAction(JTable table) {
		super();
		this.table = table;
		putValue(NAME, GuiConstants.COPY_ROW);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		final int row = table.getSelectedRow();
		// With no row selected nothing is copied.
		if(row < 0) {
			return;
		}
		final StringBuilder sb = new StringBuilder();
		// Values are joined with plain commas and no quoting or escaping, so a comma inside a cell
		// cannot be told apart from a separator.
		for(int col=0; col < table.getColumnCount(); col++) {
			if(sb.length() > 0) {
				sb.append(",");
			}
			// Image cells come out as "null".
			final String valueAt = JTableUtil.getCellText(table, row, col);
			sb.append(valueAt);
		}

		final StringSelection stringSelection = new StringSelection(sb.toString());
		final Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
		cb.setContents(stringSelection, null);
	}
}
