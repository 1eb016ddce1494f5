/*
 * Shows one DiagramNbNode per diagram held by a database. As an observer of the database, it
 * rebuilds the keys on every update, so added or removed diagrams show up in the tree.
 */
package com.seltatro.dbwrenchnb.tree.children;

import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrenchnb.tree.node.DiagramNbNode;
import com.seltatro.sketch.core.Diagram;

import java.util.ArrayList;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

public class DiagramsChildren extends Children.Keys<Diagram> implements IObserver {
	public DiagramsChildren(Database db) {
		db_ = db;
		db_.addObserver(this);
		refreshKeys();
	}

	private void refreshKeys() {
		ArrayList<Diagram> diagrams = new ArrayList<>();
		diagrams.addAll(db_.values(Diagram.getClassName()));
		setKeys(diagrams);
	}

	@Override
	protected Node[] createNodes(Diagram key) {
		// Each node gets the owning database as well as its diagram.
		return new Node[] {new DiagramNbNode(db_, key)};
	}

	@Override
	public void update(UpdateChain chain) {
		refreshKeys();
	}

	private Database db_;
}
