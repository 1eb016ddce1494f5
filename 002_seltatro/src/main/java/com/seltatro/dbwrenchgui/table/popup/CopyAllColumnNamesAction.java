package com.seltatro.dbwrenchgui.table.popup;

import com.seltatro.dbwrenchgui.GuiConstants;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

/**
 * Copies the names of all the table's columns, in view order, as a comma
 * separated string to the system clip board.
 *
 */
public class CopyAllColumnNamesAction extends AbstractAction {

	/**
	 * Result table whose column names may be copied.
	 */
	private final JTable table;

	/**
	 * @param table Result table whose column names may be copied.
	 */
	public CopyAllColumnNamesAction(JTable table) {
		// The name set here is the text of the popup menu item.
		super();
		this.table = table;
		putValue(NAME, GuiConstants.COPY_ALL_COLUMN_NAMES);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Names are joined by a bare comma without quoting, e.g. "id,name"; a table without
		// columns copies "".
		final StringBuilder sb = new StringBuilder();
		for(int col=0; col < table.getColumnCount(); col++) {
			if(sb.length() > 0) {
				sb.append(",");
			}
			// col is a view index, so moved columns are copied in their shown order.
			sb.append(table.getColumnName(col));
		}

		final StringSelection stringSelection = new StringSelection(sb.toString());
		final Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
		// A null owner means no notice when another program replaces the clipboard contents.
		cb.setContents(stringSelection, null);
	}
}
