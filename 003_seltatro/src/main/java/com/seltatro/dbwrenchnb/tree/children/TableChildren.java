package com.seltatro.dbwrenchnb.tree.children;

import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchnb.tree.folders.ColumnFolderNode;
import com.seltatro.dbwrenchnb.tree.folders.ForeignKeyFolderNode;
import com.seltatro.dbwrenchnb.tree.folders.IndexFolderNode;
import com.seltatro.dbwrenchnb.tree.folders.TriggerFolderNode;
import com.seltatro.dbwrenchnb.tree.folders.table.UniqueConstraintFolderNode;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

/** Children of a table node.
 * The sub-nodes (children) are folders: Column, Foreign key, Index, Trigger and Unique constraint.
 */
public class TableChildren extends Children.Keys<Node> {
	public TableChildren(Table table) {
		// Only the table is stored. The folder set is fixed and built on addNotify.
		table_ = table;
	}

	@Override
	protected Node[] createNodes(Node key) {
		return new Node[] {key};
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void addNotify() {
		// Five folders are always shown, in this order, whatever the table contains; each
		// addNotify creates new folder nodes.
		Node[] folderNodes = {
			getColumnFolderNode(), getFkFolderNode(),
				getIndexFolderNode(), getTriggerFolderNode(), getUniqueConstraintsFolderNode()
		};
		setKeys(folderNodes);
	}

	private Node getColumnFolderNode() {
		return new ColumnFolderNode(table_);
	}
	private Node getFkFolderNode() {
		// The return value is discarded; the folder node below is built from the table alone.
		ForeignKey.getClassName();
		return new ForeignKeyFolderNode(table_);
	}
	private Node getIndexFolderNode() {
		return new IndexFolderNode(table_);
	}
	private Node getTriggerFolderNode() {
		return new TriggerFolderNode(table_);
	}
	private Node getUniqueConstraintsFolderNode() {
		return new UniqueConstraintFolderNode(table_);
	}

	private String getPlural(String className) {
		return table_.getDisplayPlural(className);
	}

	/** Table object; as a child node, the selected table in the db is kept track of */
	private final Table table_;
}
