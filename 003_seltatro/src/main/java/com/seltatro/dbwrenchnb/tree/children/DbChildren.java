/*
 * Builds the fixed folder nodes under a database node. Each folder is labelled with the database's
 * display plural for its class name. Keys are set in addNotify rather than the constructor, and
 * each key is already a finished Node.
 */
package com.seltatro.dbwrenchnb.tree.children;

import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrenchnb.tree.folders.DiagramFolderNode;
import com.seltatro.dbwrenchnb.tree.folders.SchemaFolderNode;
import com.seltatro.dbwrenchnb.tree.folders.query.DbQueryFolderNode;
import com.seltatro.sketch.core.Diagram;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

/** Children of a database node.
 * The sub-nodes (children) are Folder Nodes: [Schemas] and [Diagrams].
 */
public class DbChildren extends Children.Keys<Node> {
	public DbChildren(Database db) {
		setDb(db);
	}

	private void setDb(Database db) {
		db_ = db;
	}

	@Override
	protected Node[] createNodes(Node key) {
		// The key is itself the node to show, so it is wrapped unchanged and no new node is built.
		return new Node[] {key};
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void addNotify() {
		// NetBeans calls addNotify when the children are first needed; the array order puts the
		// schema folder before the diagram folder.
		Node[] folderNodes = {
			getSchemaFolderNode(), getDiagramFolderNode()
		};
		setKeys(folderNodes);
	}

	private Node getSchemaFolderNode() {
		return new SchemaFolderNode(db_, getPlural(Schema.getClassName()));
	}

	private Node getDiagramFolderNode() {
		return new DiagramFolderNode(db_, getPlural(Diagram.getClassName()));
	}

	// currently unused
	private Node getQueriesNodes() {
		return new DbQueryFolderNode(db_);
	}

	/**
	 * Asks the database for the plural label of a class name, which becomes the text shown on that
	 * folder.
	 */
	private String getPlural(String className) {
		return db_.getDisplayPlural(className);
	}

	// keep a reference to the Database object
	private Database db_;
}
