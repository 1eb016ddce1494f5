/*
 * Tree node for one foreign key: it shows the key's name and the foreign-key icon, and hands out
 * edit and property panels that every ForeignKeyNode shares. Each getter finds the database
 * through the child table, its schema and that schema's database, then points the shared panel at
 * this key before returning it. The child table is the collector.
 */
package com.seltatro.dbwrenchgui.treeNode;

import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.treeNode.AbstractBasicTreeNode;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrenchgui.diagram.DbwNodeCmdBldr;
import com.seltatro.dbwrenchgui.panel.ForeignKeyPanel;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public final class ForeignKeyNode extends AbstractBasicTreeNode {
	private ForeignKey fk_;

	/**
	 * Static, so all foreign-key nodes share these two panels; each is created on its first call
	 * and reused after that.
	 */
	private static ForeignKeyPanel editPanel__ = null;
	private static ForeignKeyPanel propPanel__ = null;

	public ForeignKeyNode(final ForeignKey foreignKey) {
		super();
		fk_ = foreignKey;

		setNodeCmdBldr(DbwNodeCmdBldr.getInstance());

		this.setUserObject(fk_);
		this.setName(fk_.getName());
		addChildNodes();
	}

	@Override
	public JPanel getEditPanel() {
		Database db = fk_.getChdTbl().getSchema().getDb();

		if (editPanel__ == null) {
			editPanel__ = new ForeignKeyPanel(fk_, db);
		} else {
			// The database is set before the key, both taken from this node, so the reused panel
			// no longer shows the previous node's key.
			editPanel__.setDatabase(db);
			editPanel__.setForeignKey(fk_);
		}

		return editPanel__;
	}

	@Override
	public JPanel getPropertyPanel() {
		Database db = fk_.getChdTbl().getSchema().getDb();

		if (propPanel__ == null) {
			propPanel__ = new ForeignKeyPanel(fk_, db);
		} else {
			propPanel__.setDatabase(db);
			propPanel__.setForeignKey(fk_);
		}

		return propPanel__;
	}

	@Override
	public ImageIcon getIcon(final String key) {
		ImageIcon icon = null;

		if (key.equals("ClosedIcon")) {
			icon = Icons.CLOSE;
		} else if (key.equals("LeafIcon")) {
			icon = Icons.FOREIGN_KEY;
		} else if (key.equals("OpenIcon")) {
			icon = Icons.OPEN;
		}

		return icon;
	}

	@Override
	public Collector getCollector() {
		return fk_.getChdTbl();
	}
}
