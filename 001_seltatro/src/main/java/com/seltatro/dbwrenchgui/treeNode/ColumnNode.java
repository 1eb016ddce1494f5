/*
 * Tree node for one table column: it shows the column's name, uses the column icon for leaf rows
 * and folder icons otherwise, builds a new ColumnEditPanel for both the property and edit views,
 * and returns the owning table as its collector.
 */
package com.seltatro.dbwrenchgui.treeNode;

import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.treeNode.AbstractBasicTreeNode;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.diagram.DbwNodeCmdBldr;
import com.seltatro.dbwrenchgui.panel.ColumnEditPanel;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public final class ColumnNode extends AbstractBasicTreeNode {
	private Column column_;
	private Table table_;

	public ColumnNode(final Column column, final Table table) {
		super();
		column_ = column;
		table_ = table;
		setNodeCmdBldr(DbwNodeCmdBldr.getInstance());

		this.setUserObject(column_);
		this.setName(column_.getName());
		addChildNodes();
	}

	@Override
	public JPanel getPropertyPanel() {
		// A new panel is built on each call, so no panel state carries over between columns;
		// getEditPanel returns this same kind of fresh panel.
		return new ColumnEditPanel(column_, table_);
	}

	@Override
	public JPanel getEditPanel() {
		return getPropertyPanel();
	}

	@Override
	public ImageIcon getIcon(final String key) {
		ImageIcon icon = null;

		// Keys other than these three give null.
		if (key.equals("ClosedIcon")) {
			icon = Icons.CLOSE;
		} else if (key.equals("LeafIcon")) {
			icon = Icons.COLUMN;
		} else if (key.equals("OpenIcon")) {
			icon = Icons.OPEN;
		}

		return icon;
	}

	@Override
	public Collector getCollector() {
		return table_;
	}
}
