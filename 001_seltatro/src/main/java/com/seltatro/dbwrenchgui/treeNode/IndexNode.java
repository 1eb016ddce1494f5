/*
 * Tree node for one index of a table, showing the index name and the index icon; the property and
 * edit views each get a new IndexEditPanel for this index and table, and the table serves as the
 * collector.
 */
package com.seltatro.dbwrenchgui.treeNode;

import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.treeNode.AbstractBasicTreeNode;
import com.seltatro.dbwrench.object.Index;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.diagram.DbwNodeCmdBldr;
import com.seltatro.dbwrenchgui.panel.IndexEditPanel;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public final class IndexNode extends AbstractBasicTreeNode {
	private Index index_;
	private Table table_;

	/**
	 * The table is kept alongside the index because both the panel and the collector need it.
	 */
	public IndexNode(final Index index, final Table table) {
		super();
		index_ = index;
		table_ = table;

		this.setUserObject(index_);
		setNodeCmdBldr(DbwNodeCmdBldr.getInstance());
		this.setName(index_.getName());
		addChildNodes();
	}

	@Override
	public JPanel getPropertyPanel() {
		// A new panel on each call means no panel state is shared between index nodes.
		return new IndexEditPanel(index_, table_);
	}

	@Override
	public JPanel getEditPanel() {
		return getPropertyPanel();
	}

	@Override
	public ImageIcon getIcon(final String key) {
		ImageIcon icon = null;

		// Other keys give null.
		if (key.equals("ClosedIcon")) {
			icon = Icons.CLOSE;
		} else if (key.equals("LeafIcon")) {
			icon = Icons.INDEX;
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
