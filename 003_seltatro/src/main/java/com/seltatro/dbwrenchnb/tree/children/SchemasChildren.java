/*
 * Keeps the schema child nodes of a database in step with it by observing the database, so each
 * update reloads every schema into a new key list.
 */
package com.seltatro.dbwrenchnb.tree.children;

import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrenchnb.tree.node.SchemaNbNode;

import java.util.ArrayList;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

/** Child Nodes listing all the Schema instances inside a database. */
public class SchemasChildren extends Children.Keys<Schema> implements IObserver {
	public SchemasChildren(Database db) {
		db_ = db;
		db_.addObserver(this);
		refreshKeys();
	}

	private void refreshKeys() {
		ArrayList<Schema> schemas = new ArrayList<>();
		schemas.addAll(db_.values(Schema.getClassName()));
		setKeys(schemas);
	}

	@Override
	protected Node[] createNodes(Schema key) {
		// Each schema node is built from the schema alone; the database is not passed to it.
		return new Node[] {new SchemaNbNode(key)};
	}

	@Override
	public void update(UpdateChain chain) {
		refreshKeys();
	}

	private Database db_;
}
