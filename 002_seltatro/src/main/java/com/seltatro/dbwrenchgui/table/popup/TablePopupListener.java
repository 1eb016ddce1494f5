/*
 * Builds the right-click menu for a JTable from four copy actions, in the order cell, row, column
 * name and all column names. The list is handed to AbstractPopupListener. The cell action is also
 * kept in a field so getCopyCellAction can return it.
 */
package com.seltatro.dbwrenchgui.table.popup;

import com.seltatro.dbwrenchgui.popup.AbstractPopupListener;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JTable;

/**
 * Provides a popup menu on JTables. (copy cell, row, colum name etc.)
 *
 */
public class TablePopupListener extends AbstractPopupListener {

	final CopyCellAction copyCellAction;

	public TablePopupListener(JTable table) {
		final List<AbstractAction> actions = new ArrayList<>();
		copyCellAction = new CopyCellAction(table);
		actions.add(copyCellAction);
		actions.add(new CopyRowAction(table));
		actions.add(new CopyColumnNameAction(table));
		actions.add(new CopyAllColumnNamesAction(table));
		super.setActions(actions);
	}

	@Override
	protected void doHighlight(MouseEvent e) {
		super.doHighlight(e);
	}

	public AbstractAction getCopyCellAction() {
		return copyCellAction;
	}

}
